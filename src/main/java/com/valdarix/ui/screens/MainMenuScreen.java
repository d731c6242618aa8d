/*
 * Builds the main menu in stages driven by tween completions. The constructor fades in the
 * background and zooms the logo from scale 4 down to 1, onLogoShown waits a further 0.2 seconds,
 * and buildMenu then creates the version label, buttons, quest button and relics widget before
 * moving the content up, which in turn calls syncProfile. Widgets made in buildMenu stay null
 * until then, so onEnter and resize check them before use. allowsBack adds a two-press exit, using
 * an ExitHint overlay whose fade decides whether a second press leaves the screen.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.listener.LongPressListener;
import com.valdarix.h.tween.easing.QuadOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Difficulty;
import com.valdarix.game.Location;
import com.valdarix.map.grid.Region;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.PlayerProfileSync;
import com.valdarix.ladder.entities.SynchronizePlayerResponseNews;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.button.QuestsButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.transition.PanelTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CoinsWidget;
import com.valdarix.ui.widgets.ExitHint;
import com.valdarix.ui.widgets.NewsWidget;
import com.valdarix.ui.widgets.SpeechBubble;
import com.valdarix.ui.widgets.SyncWidget;

import java.util.EnumSet;
import java.util.List;

public final class MainMenuScreen extends Screen {

	/**
	 * Holds every menu widget except the background, so tweening its Y or scale moves the logo,
	 * version label, buttons and relics together.
	 */
	private final Group content;
	private final ImageWidget background = new ImageWidget(Services.ladderManager.load(Assets.mainTheme).getSprite("background"));
	private final ImageWidget logo;
	private final SyncWidget syncSpinner;
	private final NewsWidget newsBanner;

	/**
	 * Exit hint shown by allowsBack; null whenever no hint is on screen, which is what allowsBack
	 * tests first.
	 */
	private ExitHint fadeOverlay;

	// Buttons
	private Group buttonGroup;
	/**
	 * These stay null until buildMenu runs after the logo animation, so code that may run earlier
	 * must check for null.
	 */
	private Label versionLabel;
	private Button wizardButton;
	private Button creditsButton;
	private Button newGameButton;
	private Button resumeButton;

	private Button questButton;
	private CoinsWidget relicsWidget;
	/**
	 * True while a hint bubble is visible; showHint ignores new hints until the 2-second timer
	 * clears it.
	 */
	private boolean messageShown;

	public MainMenuScreen() {
		// Background
		background.setSnapToGrid(true);
		background.setHeight(Services.game.getWorldHeight());
		background.setAlpha(0);

		add(background);

		// Logo
		logo = new ImageWidget(Services.ladderManager.load(Assets.mainTheme).getSprite("logo"));
		// With a horizontal pivot of 0.5, the logo's centre sits 8 units right of the world
		// centre; a world width of 600 gives x = 308.
		logo.setX(Math.round((Services.game.getWorldWidth() * 0.5f)) + 8);
		logo.setY(40);
		logo.setPivot(0.5f, 0);
		logo.setAlpha(0);

		content = new Group();
		// Content starts pushed down by 45% of the space under the logo, e.g. 0.45 × (1000 − 40 −
		// 200) = 342, and buildMenu later tweens it to 0 so the logo appears to rise.
		content.setY(Math.round(0.45 * (Services.game.getWorldHeight() - 40 - logo.getHeight())));
		add(content);

		syncSpinner = new SyncWidget();
		content.add(syncSpinner);

		newsBanner = new NewsWidget();
		content.add(newsBanner);
		// The logo is a child of content, so the later content tweens carry it along.
		content.add(logo);

		// Logo animation
		Services.primaryStore.tween(logo)
				.setDuration(0.4f)
				.setEasing(QuadOut.instance)
				.addTarget(new FloatTarget(0, 1, logo::setAlpha))
				.addTarget(new FloatTarget(4, 1, logo::setScale))
				.setCompleteListener(this::onLogoShown);

		// Background animation
		Services.primaryStore.tween(background)
				.setDuration(0.4f)
				.addTarget(new FloatTarget(0, 1, background::setAlpha));

		// Play sound
		Services.audio.play("sounds/intro.mp3");
	}

	/**
	 * Runs when the 0.4-second logo fade and zoom ends; a tween with no targets serves only as a
	 * 0.2-second delay before buildMenu.
	 */
	private void onLogoShown() {
		Services.primaryStore.tween(logo).setDuration(0.2f).setCompleteListener(this::buildMenu);
	}

	/**
	 * This profile only seeds the first values; click handlers reload the profile so they see
	 * later changes.
	 */
	private void buildMenu() {
		final PlayerProfile profile = Services.signedContent.loadProfile();

		// Version
		versionLabel = new RichText(Services.ladderManager.load(Assets.font));
		versionLabel.setAlign(Align.CENTER);
		versionLabel.setStyle(Palette.versionText);
		versionLabel.setWidth(Services.game.getWorldWidth());
		versionLabel.setX(0);
		// The label starts directly under the logo's bottom edge; layoutButtons relies on this
		// position.
		versionLabel.setY(logo.getY() + logo.getHeight());
		updateVersion(profile);
		versionLabel.setAlpha(0f);

		content.add(versionLabel);

		Services.primaryStore.tween(versionLabel).setDuration(0.7f)
				.addTarget(new FloatTarget(0, 1, versionLabel::setAlpha));

		// Buttons
		buttonGroup = new Group();
		// Centres a 428-wide column of buttons; a world width of 600 gives x = 86.
		buttonGroup.setX(Math.round(0.5 * (Services.game.getWorldWidth() - 428)));
		buttonGroup.setAlpha(0f);
		content.add(buttonGroup);

		resumeButton = new Button(new MenuButton());
		resumeButton.setText("Resume game");
		resumeButton.onClick.add(new ClickListener() {
			@Override
			public void onClick(FocusableActor actor) {
				// Does nothing with no saved games, opens LadderScreen to choose when there are
				// several, and starts the game directly when there is exactly one.
				final List<GameInfo> infos = Services.gameInfos.listGames();
				if (!infos.isEmpty()) {
					if (infos.size() > 1) {
						Services.screens.pushWithTransition(new LadderScreen(), PanelTransition.INSTANCE);
					} else {
						LadderHelper.startGameFromInfo(infos.get(0));
					}
				}
			}
		});
		// Disabled without saved games; onEnter recomputes this when the screen is shown again.
		resumeButton.setEnabled(Services.gameInfos.hasGames());
		buttonGroup.add(resumeButton);

		newGameButton = new Button(new MenuButton());
		newGameButton.setText("New game");
		// Each button's Y is an offset from the one above it (150, 120, then 148), so changing one
		// offset shifts every button below it.
		newGameButton.setY(resumeButton.getY() + 150);
		newGameButton.onClick.add(new ClickListener() {
			@Override
			public void onClick(FocusableActor actor) {
				// Three paths: a player who still needs the tutorial gets a fixed tutorial game, a
				// registered player goes to ProfileScreen, and anyone else starts a new game
				// directly.
				if (Services.signedContent.loadProfile().isTutorialNeeded()) {
					// We need to do the tutorial so hard-code data
					Profile tutorial = new Profile();
					// The tutorial game uses a random non-zero uuid, score 200, Normal difficulty,
					// the BloodMoor region and the sim version taken from the player's profile.
					tutorial.uuid = LadderHelper.randomNonZeroUuid();
					tutorial.timestamp = System.currentTimeMillis();
					tutorial.score = 200;
					tutorial.difficulty = Difficulty.Normal;
					tutorial.region = Region.BloodMoor;
					tutorial.finished = true;
					tutorial.version = Services.signedContent.loadProfile().determineSimVersion();

					Inventory inventory = Services.signedContent.loadProfile().createInitPlayerCommand();
					// Replaces any flags from the initial command with exactly Nature and
					// Metropolis.
					inventory.flags = EnumSet.of(Location.Nature, Location.Metropolis);

					boolean season = Services.signedContent.loadProfile().season;

					Services.screens.pushWithTransition(new GameLoadingScreen(tutorial, inventory, season), PanelTransition.INSTANCE);
				} else if (Services.signedContent.loadProfile().isRegisterd()) {
					Services.screens.pushWithTransition(new ProfileScreen(), PanelTransition.INSTANCE);
				} else {
					LadderHelper.startNewGame();
				}
			}
		});
		buttonGroup.add(newGameButton);


		creditsButton = new Button(new MenuButton());
		creditsButton.setText("Credits");
		creditsButton.setY(newGameButton.getY() + 120);
		// A one-second press opens LogScreen instead of the credits.
		creditsButton.setLongPressDuration(1f);
		creditsButton.onClick.add(new ClickListener() {
			@Override
			public void onClick(FocusableActor actor) {
				Services.screens.pushWithTransition(new CreditsScreen(), PanelTransition.INSTANCE);
			}
		});
		creditsButton.onLongPress.add(new LongPressListener() {
			@Override
			public void onLongPress(FocusableActor actor) {
				Services.screens.pushWithTransition(new LogScreen(), PanelTransition.INSTANCE);
			}
		});
		buttonGroup.add(creditsButton);

		wizardButton = new Button(new MenuButton("wizard-button"));
		updateWizardLabel();
		wizardButton.setY(creditsButton.getY() + 148);
		wizardButton.onClick.add(new ClickListener() {
			@Override
			public void onClick(FocusableActor actor) {
				final PlayerProfile profile = Services.signedContent.loadProfile();
				// Unregistered players see a hint bubble instead of the wizard screen.
				if (profile.isRegisterd()) {
					Services.screens.pushWithTransition(new MyWizardScreen(profile), PanelTransition.INSTANCE);
				} else {
					showHint("Complete a game to earn a name as a wizard!");
				}
			}
		});
		buttonGroup.add(wizardButton);

		questButton = new Button(new QuestsButton());
		// The quest button is added to wizardButton (see below), so this offset is relative to
		// that button and places it over its upper-left corner.
		questButton.setX(-74);
		questButton.setY(-34);
		// Shows the daily quest count as text; syncProfile rewrites it after a sync.
		questButton.setText(profile.getDailyQuestCount() + "");
		questButton.onClick.add(new ClickListener() {
			@Override
			public void onClick(FocusableActor actor) {
				final PlayerProfile profile = Services.signedContent.loadProfile();

				// Needs registration?
				if (profile.isRegisterd()) {
					// Only available if we have a daily-quest
					if (profile.getDailyQuestCount() > 0) {
						Services.screens.pushWithTransition(new DailyQuestsScreen(), new OverlayFadeTransition(0.3f, 0.8f, true));
					} else {
						showHint("You have no daily quests. Come back tomorrow to receive a new one!");
					}
				} else {
					showHint("As soon as your wizard is powerful enough, you will be able to complete quests!");
				}
			}
		});
		// As a child of wizardButton it slides in and out with that button.
		wizardButton.add(questButton);

		relicsWidget = new CoinsWidget();
		// layoutRelics later pins this widget to the bottom-right corner.
		relicsWidget.setValue(profile.getCurrent().relics);
		content.add(relicsWidget);

		// Slide buttons in...
		slideButtonsIn();

		// Layout all
		layoutButtons();
		// Both layout calls need versionLabel and wizardButton, so they must follow their
		// creation; afterwards content tweens from its lowered Y to 0 and then calls syncProfile.
		layoutRelics();

		// Move up the content
		Services.primaryStore.tween(content).setDuration(0.4f)
				.addTarget(new FloatTarget(content.getY(), 0, content::setY))
				.setCompleteListener(this::syncProfile);

		// Show buttons
		Services.primaryStore.tween(buttonGroup).setDuration(0.4f)
				.addTarget(new FloatTarget(0, 1, buttonGroup::setAlpha));

		Services.seasonOverlay.updateSeason();
	}

	private void updateVersion(PlayerProfile profile) {
		int simVersion = profile.determineSimVersion();
		// Called from buildMenu and again after a sync so the text shows the profile's current sim
		// version.
		versionLabel.setText("Version 2.7.0/s" + simVersion + " (Offline)");
	}

	private void layoutRelics() {
		// Uses world size rather than resize arguments, placing the widget flush with the
		// bottom-right corner.
		relicsWidget.setX(Services.game.getWorldWidth() - relicsWidget.getWidth());
		relicsWidget.setY(Services.game.getWorldHeight() - relicsWidget.getHeight());
	}

	/**
	 * Bubble coordinates add the quest button's offset to wizardButton's position because the
	 * bubble is added to buttonGroup, the wizard button's parent; 0.6 and 0.3 of the quest
	 * button's size point the arrow into it.
	 */
	private void showHint(String hint) {
		if (!messageShown) {
			messageShown = true;

			final float x = wizardButton.getX() + questButton.getX() + questButton.getWidth() * 0.6f;
			final float y = wizardButton.getY() + questButton.getY() + questButton.getHeight() * 0.3f;

			final SpeechBubble notice = new SpeechBubble();
			notice.setArrowRatio(0.2f);
			notice.setSide(SpeechBubble.Side.Left);
			notice.setText(hint);

			buttonGroup.add(notice);
			notice.show(x, y);

			// The hint string is only a tween key; the 2-second tween acts as a timer that clears
			// the flag and dismisses the bubble.
			Services.primaryStore
					.tween(hint)
					.setDuration(2)
					.setCompleteListener(() -> {
						messageShown = false;
						notice.dismiss(true);
					});
		}
	}

	@Override
	public final void onEnter(Transition transition) {
		// Refreshes state when the screen is shown again, e.g. after a game is saved or relics
		// change on another screen.
		super.onEnter(transition);

		// Sound
		Services.music.playTrack("music/skull beneath the skin_v2.mp3");

		// Update visibilities
		if (resumeButton != null) {
			resumeButton.setEnabled(Services.gameInfos.hasGames());
		}
		if (wizardButton != null) {
			updateWizardLabel();
		}

		Services.seasonOverlay.updateSeason();

		// Update relics
		if (relicsWidget != null) {
			relicsWidget.setValue(Services.signedContent.loadProfile().getCurrent().relics);
		}
	}

	@Override
	public final void onExit(Transition transition) {
		super.onExit(transition);

		// Hide widgets when blocking
		if (transition.isBlocking()) {
			newsBanner.hide();
		}
	}

	private void updateWizardLabel() {
		wizardButton.setText("My Wizard");
	}

	/**
	 * Reverses animateOut: buttons slide back, content scales to 1, the screen fades to alpha 1,
	 * and syncProfile runs again at the end.
	 */
	public final void animateIn() {
		slideButtonsIn();

		// Scale content in
		Services.primaryStore.tween(content).setDuration(0.4f)
				.addTarget(new FloatTarget(content.getScaleX(), 1, content::setScale))
				.setCompleteListener(this::syncProfile);

		// Fade-in
		Services.primaryStore.tween(this).setDuration(0.4f)
				.addTarget(new FloatTarget(getAlpha(), 1, this::setAlpha));
	}

	/**
	 * Each button leaves toward the side it slid in from: new game and wizard to the left, resume
	 * and credits to the right.
	 */
	public final void animateOut() {
		// Slide out of screen
		slideButtonOut(resumeButton, false, 0);
		slideButtonOut(newGameButton, true, 0);
		slideButtonOut(creditsButton, false, 0);
		slideButtonOut(wizardButton, true, 0);

		// Layout content
		content.setPivot(0.5f, 0.5f);
		// A centred pivot with world-sized bounds makes the scale-to-2 tween enlarge the content
		// around the screen centre.
		content.setSize(Services.game.getWorldWidth(), Services.game.getWorldHeight());
		content.setPosition(0.5f * Services.game.getWorldWidth(), 0.5f * Services.game.getWorldHeight());

		// Scale content out
		Services.primaryStore.tween(content).setDuration(0.4f)
				.addTarget(new FloatTarget(content.getScaleX(), 2, content::setScale));

		// Fade-out
		Services.primaryStore.tween(this).setDuration(0.4f)
				.addTarget(new FloatTarget(getAlpha(), 0, this::setAlpha));
	}

	/**
	 * Runs after content settles. Registered profiles show the spinner and submit pending quest
	 * transactions; the callback given to that call updates the black market, syncs the profile,
	 * hides the spinner and refreshes the quest count, relics and version. The news banner is
	 * hidden first and re-shown 0.5 seconds later with a fixed entry.
	 */
	private void syncProfile() {
		// Hide the news banner
		newsBanner.hide();

		// Sync player with ladder and update widgets
		final PlayerProfile profile = Services.signedContent.loadProfile();
		if (profile.isRegisterd()) {
			syncSpinner.fadeInSyncing();
			profile.submitPendingQuestTransactions(() -> {
				// Sync profile
				Services.ladderClient.updateBlackMarket(profile);
				PlayerProfileSync.sync(profile);

				// Hide the spinner
				syncSpinner.fadeOut();

				// Update widgets
				questButton.setText(profile.getDailyQuestCount() + "");
				relicsWidget.setValue(profile.getCurrent().relics);
				updateVersion(profile);
			});
		}

		// Show news
		SynchronizePlayerResponseNews news = new SynchronizePlayerResponseNews();
		news.path = "/forum/news/farewell--id1650/";
		news.text = "Farewell";

		Services.primaryStore.tween(newsBanner).setDuration(0.5f).setCompleteListener(() -> newsBanner.showNews(news));

		// Runs for every profile, registered or not.
		LadderHelper.ensureSimState(profile);
	}

	private void slideButtonsIn() {
		slideButtonIn(resumeButton, false, 0);
		slideButtonIn(newGameButton, true, 0);
		slideButtonIn(creditsButton, false, 0);
		slideButtonIn(wizardButton, true, 0);
	}

	private static void slideButtonIn(Button button, boolean fromLeft, float delay) {
		// Off-screen start is one full world width to the left or right; the tween then brings X
		// back to 0 in 0.4 seconds.
		button.setX(fromLeft ? -Services.game.getWorldWidth() + 0 : Services.game.getWorldWidth());

		Services.primaryStore.tween(button)
				.setDuration(0.4f)
				.addTarget(new FloatTarget(button.getX(), 0, button::setX));
	}

	private static void slideButtonOut(Button button, boolean left, float delay) {
		float target;
		// Mirrors slideButtonIn: the target is one world width left or right of the origin.
		if (left) {
			target = -Services.game.getWorldWidth() + 0;
		} else {
			target = Services.game.getWorldWidth();
		}

		Services.primaryStore.tween(button)
				.setDuration(0.4f)
				.addTarget(new FloatTarget(button.getX(), target, button::setX));
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);

		background.setSize(width, height);

		// Layout the rest
		if (buttonGroup != null) layoutButtons();
		if (relicsWidget != null) layoutRelics();

		// The spinner is pinned to the bottom edge, and the news banner starts at Y = height.
		syncSpinner.setY(height - syncSpinner.getHeight());
		newsBanner.setY(height);
	}

	@Override
	public final boolean allowsBack() {
		// Returns true only when a hint overlay already exists and its alpha is not below 1, i.e.
		// during its one-second hold. Otherwise it creates the overlay, or during the fade-out
		// removes it from primaryStore and resets alpha to 1, and then restarts the hold-then-fade
		// cycle.
		if (fadeOverlay != null) {
			if (!(fadeOverlay.getAlpha() < 1)) {
				return true;
			}
		}

		if (fadeOverlay == null) {
			fadeOverlay = new ExitHint();
			add(fadeOverlay);
		} else {
			Services.primaryStore.remove(fadeOverlay);
			fadeOverlay.setAlpha(1);
		}

		Services.primaryStore.tween(fadeOverlay)
				.setDuration(1)
				.setCompleteListener(this::fadeOutOverlay);

		// False keeps the screen open on the first back press.
		return false;
	}

	private void fadeOutOverlay() {
		// Fades the overlay from 1 to 0 over one second, then detaches it.
		Services.primaryStore.tween(fadeOverlay)
				.setDuration(1f)
				.addTarget(new FloatTarget(1f, 0f, fadeOverlay::setAlpha))
				.setCompleteListener(this::removeOverlay);
	}

	private void removeOverlay() {
		// Nulling the field lets the next back press start a fresh overlay.
		if (fadeOverlay != null) {
			fadeOverlay.removeFromParent();
			fadeOverlay = null;
		}
	}

	/**
	 * Places buttonGroup roughly midway between the header and the bottom of the screen. Example:
	 * world height 1000, logo y 40 and height 200, label y 240, text height 30 gives top = 510;
	 * wizard bottom 418 + 100 = 518; round(0.5 × (1000 + 255 − 518)) − 40 = 329.
	 */
	private void layoutButtons() {
		float bottom = wizardButton.getY() + wizardButton.getHeight();
		float top = logo.getY() + logo.getHeight() + versionLabel.getY() + versionLabel.getTextHeight();

		// Place the buttons between the header and the screen bottom
		float y = Services.game.getWorldHeight() + 0.5f * top - bottom;
		y = Math.round(0.5f * y);
		y -= 40;

		// Not above the version label
		if (y < (versionLabel.getY() + versionLabel.getTextHeight())) {
			y = versionLabel.getY() + versionLabel.getTextHeight();
		}

		buttonGroup.setY(y);
	}
}
