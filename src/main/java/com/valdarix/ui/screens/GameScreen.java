package com.valdarix.ui.screens;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.game.events.ResizeListener;
import com.valdarix.assets.Location;
import com.valdarix.board.Board;
import com.valdarix.board.CreepBoard;
import com.valdarix.board.CreepView;
import com.valdarix.board.IsoObject;
import com.valdarix.board.Projectile;
import com.valdarix.board.Slot;
import com.valdarix.board.UnitActor;
import com.valdarix.core.unit.tower.Flying;
import com.valdarix.e.horsemen.HorsemenAura;
import com.valdarix.e.particles.EmberEmitter;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.entity.effect.HoverEffect;
import com.valdarix.entity.effect.LightningEffect;
import com.valdarix.entity.effect.RepulsorEffect;
import com.valdarix.event.model.room.Position;
import com.valdarix.events.UnitAddedListener;
import com.valdarix.events.UnitListener;
import com.valdarix.game.CreepClass;
import com.valdarix.game.ErrorHandler;
import com.valdarix.game.Game;
import com.valdarix.game.card.item.ItemUnit;
import com.valdarix.game.events.GameErrorListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.unit.LightningTower;
import com.valdarix.game.unit.RequiredComponent;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.tween.easing.QuadOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.j.state.Placeholder;
import com.valdarix.j.state.PotionRef;
import com.valdarix.j.state.Toggle;
import com.valdarix.session.GameSession;
import com.valdarix.tutorial.TutorialSequence;
import com.valdarix.tutorial2.TutorialOverlay;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.TextButton;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.gesture.PanGesture;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.HealthBar;
import com.valdarix.ui.widgets.StatsBar;
import com.valdarix.ui.widgets.WaveTimerPanel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * The running game: the scrollable isometric board with a view per unit, the HUD (stats bar, wave
 * timer, bottom controls), the command menu of the selected tile and, in the tutorial, the hint
 * overlay. It publishes itself as Services.uiLayer while it exists and owns the session from then
 * on: disposing the screen stops the game.
 * <p>
 * For the views it also answers as the tutorial restrictions (getRestrictions), the game host
 * (getHost), the boss handler (getBossHandler) and the boss event hub (getEvents).
 */
public final class GameScreen extends Screen implements UnitAddedListener, UnitListener, Game.TextListener, GameErrorListener {
    private static final String GAME_MUSIC = "music/The Path of the Goblin King.mp3";
    /**
     * Distance of the bottom controls' centres from the bottom edge.
     */
    private static final float CONTROLS_Y = 100;
    /**
     * Space kept free for the bottom controls when the board is scrolled to its end.
     */
    private static final float BOTTOM_SPACE = 160;
    private static final float DRAG_THRESHOLD = 16;
    /**
     * Share of the fling speed kept from one frame to the next.
     */
    private static final float FLING_DAMPING = 0.9f;
    /**
     * Game speed while the speed button is on: the turns run this many times faster.
     */
    private static final float FAST_SPEED = 2f;

    private final GameSession session;
    private final Vector2 helper = new Vector2();
    private final FocusableActor touchArea = new FocusableActor();
    private final Group world = new Group();
    private final Board board;
    private final EmberEmitter snow;
    private final CommandWidget commands = new CommandWidget();
    private final StatsBar statsBar;
    private final WaveTimerPanel waveTimer;
    private final Button speedButton;
    private final Button statsButton;
    private final Button pauseButton;
    private final Button earlyCallButton;
    private final Label messageLabel;
    private final PanGesture pan;
    private final List<CreepView> bosses = new ArrayList<>();
    /**
     * Key of the timer that hides the command menu once its closing animation is over.
     */
    private final Object commandsHider = new Object();
    private TutorialOverlay overlay;
    private Slot selectedTile;
    private float contentBottom;
    private float flingVelocity;
    private boolean paused;
    private boolean inputPaused;
    private boolean gamePaused;
    private boolean fastForward;
    private boolean endShown;
    private boolean horsemanRewardPending;
    private boolean disposed;

    public GameScreen() {
        session = Services.currentScene;
        Services.uiLayer = this;

        final CreepBoard builder = new CreepBoard(Services.ladderManager, session.getMap(), session.getGameContext());
        builder.build();
        board = builder.getLayer();
        snow = builder.getSnow();

        // The touch area lies under the board, so the command menu's buttons on the board are hit
        // before it.
        touchArea.onTouch.add(this::onBoardTouch);
        add(touchArea);
        world.add(board);
        commands.setVisible(false);
        world.add(commands);
        add(world);
        if (snow != null) {
            add(snow);
        }

        statsBar = new StatsBar();
        waveTimer = new WaveTimerPanel();
        waveTimer.setPosition(8, statsBar.getHeight() + 8);
        // The board starts just under the stats bar.
        world.setY(statsBar.getHeight());
        add(waveTimer);
        add(statsBar);

        speedButton = addControl("hud-speed-button", 120, this::toggleSpeed);
        statsButton = addControl("hud-stats-button", 260, this::openStats);
        pauseButton = addControl("hud-pause-button", 400, this::togglePause);
        earlyCallButton = addControl("hud-early-call-button", 540, this::callEarly);
        // A replay takes no commands: it can be paused and fast forwarded, and shows the stats.
        earlyCallButton.setVisible(!session.isLocal());

        messageLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        messageLabel.setAlign(Align.CENTER);
        messageLabel.setWrap(true);
        messageLabel.setColor(Palette.HIGHLIGHT);
        messageLabel.setAlpha(0);
        add(messageLabel);

        pan = new PanGesture(PanGesture.Axis.Y, DRAG_THRESHOLD, (position, delta) -> scrollBy(delta), velocity -> flingVelocity = velocity);

        // Laid out before the tutorial starts, because its hints point at slots.
        board.layout();
        measureBoard();

        final TutorialSequence tutorial = session.getTutorial();
        final boolean tutorialRunning;
        synchronized (Services.playerProfile) {
            tutorialRunning = tutorial != null && !tutorial.isFinished();
        }
        if (tutorialRunning) {
            overlay = new TutorialOverlay(tutorial);
            // Above the screen stack, so dialogs' hints show over the dialogs.
            Services.game.getUiRoot().add(overlay);
        }

        // New units reach onUnitAdded on this thread. Before the first round the session
        // registers the listener itself; a game that already runs (a resumed save) is told
        // through the game's own event. The units it already has get their views at once.
        synchronized (Services.playerProfile) {
            if (session.isInProgress()) {
                session.getGame().unitAddedEvents.add(this);
            } else {
                session.registerUnitListener();
            }
            session.getGame().unitEvents.add(this);
            session.getGame().textListeners.add(this);
            session.getContext().units.forEach(Unit.class, this::addView);
        }
        // The loading screen stopped listening when it opened this screen; a crash from now on
        // is shown over the game.
        Services.pendingScene.errorListeners.add(this);
    }

    private Button addControl(String region, float x, Runnable action) {
        final Button button = new Button(new TextButton(region));
        button.setX(x);
        button.onClick.add(actor -> {
            if (!inputPaused) {
                action.run();
            }
        });
        add(button);
        return button;
    }

    /**
     * Finds how far down the tiles reach, which bounds the scrolling.
     */
    private void measureBoard() {
        contentBottom = 0;
        board.ground.visitAllDirectChildren(Slot.class, this::measureSlot);
        board.creeps.visitAllDirectChildren(Slot.class, this::measureSlot);
        contentBottom += board.getY();
    }

    private void measureSlot(Slot slot) {
        contentBottom = Math.max(contentBottom, slot.getY() + (1 - slot.getPivotY()) * slot.getHeight());
    }

    // Frame

    /**
     * Runs every frame while the screen is on the stage: views follow their units, new
     * projectiles get views, the board is laid out, and the end of the game opens the rewards.
     */
    @Override
    public void onRefresh() {
        if (disposed) {
            return;
        }
        if (!paused) {
            synchronized (Services.playerProfile) {
                session.getProjectileManager().attachEffects(this::createProjectileView);
                // While the game stands still its creeps do too, so their views do not walk on.
                if (!session.getGame().messages.isPaused() && !session.isReplayPaused()) {
                    board.updateAll();
                }
            }
            if (!pan.isDragging() && Math.abs(flingVelocity) > 0.5f) {
                scrollBy(flingVelocity);
                flingVelocity *= FLING_DAMPING;
            }
            updateScene();
            board.layout();
            // The hint follows its slot while the step slides it out of the tile menu's way.
            if (overlay != null) {
                overlay.updateHintPosition();
            }
            if (snow != null) {
                snow.update(session.getDeltaTime());
            }
        }

        if (horsemanRewardPending) {
            horsemanRewardPending = false;
            showHorsemanReward();
        }
        if (!endShown && session.isEnded()) {
            endShown = true;
            clearSelection();
            Services.screens.pushWithTransition(new RewardScreen(session.getUuid(), false), new OverlayFadeTransition(true));
        }
    }

    private Projectile createProjectileView(com.valdarix.game.projectile.Projectile projectile) {
        final Projectile view = Services.projectilePools.create(projectile);
        board.addProjectile(view);
        return view;
    }

    /**
     * The board hides what lies outside the visible part of the world.
     */
    private void updateScene() {
        board.scene.x = 0;
        board.scene.y = -world.getY();
        board.scene.w = Services.game.getWorldWidth();
        board.scene.h = Services.game.getWorldHeight();
    }

    // Units

    /**
     * Called for every unit added to the game. The view is built on the render thread.
     */
    @Override
    public void onUnitAdded(Unit unit) {
        session.post(() -> addView(unit));
    }

    /**
     * Called on the simulation thread for every unit that left the game.
     */
    @Override
    public void onUnit(Unit unit) {
        session.post(() -> removeView(unit));
    }

    private void addView(Unit unit) {
        if (disposed) {
            return;
        }
        // Drops a view still bound to the unit.
        board.onUnitAdded(unit);
        if (unit instanceof Creep) {
            addCreepView((Creep) unit);
        } else if (unit instanceof Tower) {
            addTowerView((Tower) unit);
        } else if (unit instanceof ItemUnit) {
            board.creeps.add(new UnitActor((ItemUnit) unit));
        }
    }

    private void addCreepView(Creep creep) {
        final CreepView view = creep.getDefinition().creepClass == CreepClass.Horseman
                ? new HorsemenAura(creep, board)
                : new CreepView(creep, board);
        final HealthBar healthBar = new HealthBar();
        view.healthBar = healthBar;
        board.labels.add(healthBar);
        board.creeps.add(view);
    }

    private void addTowerView(Tower tower) {
        final com.valdarix.board.Tower view = createTowerView(tower);
        view.rank = (int) tower.getRank();
        // The tower stands on its slot with the foot of its sprite.
        view.setPivot(0.5f, 0.85f);
        final Slot slot = board.findTowerAt(tower.getX(), tower.getY());
        if (slot == null) {
            board.towers.add(view);
            return;
        }
        if (slot.tower != null && slot.tower.model != tower) {
            removeTowerView(slot.tower);
        }
        view.slot = slot;
        view.nested = true;
        slot.tower = view;
        slot.add(view);
        view.addRange(board.labels);
    }

    /**
     * Towers with special visuals get their effect view; all others the plain tower view.
     */
    private static com.valdarix.board.Tower createTowerView(Tower tower) {
        if (tower instanceof LightningTower) {
            return new LightningEffect(tower);
        }
        if (tower.findAbility(Flying.class) != null) {
            return new HoverEffect(tower);
        }
        if (tower.findAbility(RequiredComponent.class) != null) {
            return new RepulsorEffect(tower);
        }
        return new com.valdarix.board.Tower(tower);
    }

    private void removeView(Unit unit) {
        if (disposed) {
            return;
        }
        if (unit.pathNode instanceof com.valdarix.board.Tower) {
            removeTowerView((com.valdarix.board.Tower) unit.pathNode);
        } else {
            // Creeps fade out, other views go at once.
            board.onUnitAdded(unit);
        }
    }

    private void removeTowerView(com.valdarix.board.Tower view) {
        final Slot slot = view.slot;
        if (slot != null && slot.tower == view) {
            slot.tower = null;
            if (slot == selectedTile) {
                clearSelection();
            }
        }
        view.removeFromParent();
        view.dispose();
    }

    // Floating texts and messages

    /**
     * A text of the game: over a unit on the board, or for the local player as a message.
     * Called on the simulation thread; the colour is 0xRRGGBB.
     */
    @Override
    public void onText(Object target, String text, int color) {
        if (target instanceof Unit) {
            showFloatingText((Unit) target, text, Colors.fromRgb(color));
        } else if (target instanceof Integer && (Integer) target == session.getPlayerId()) {
            session.post(() -> showMessage(text));
        }
    }

    /**
     * Shows a text that rises from the unit and fades away. Views call it on the simulation
     * thread as well, so the text is made on the render thread.
     */
    public void showFloatingText(Unit unit, String text, int color) {
        session.post(() -> addFloatingText(unit, text, color));
    }

    private void addFloatingText(Unit unit, String text, int color) {
        if (disposed || !session.getGame().floatingTexts.isEnabled()) {
            return;
        }
        final IsoObject holder = new IsoObject();
        holder.isoX = unit.getX();
        holder.isoY = unit.getY();
        holder.isoZ = unit.pathNode instanceof IsoObject ? ((IsoObject) unit.pathNode).isoZ + 1.5f : 1.5f;

        final Label label = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        label.setAlign(Align.CENTER);
        label.setColor(color);
        label.setWidth(200);
        label.setX(-100);
        label.setText(text);
        holder.add(label);
        board.labels.add(holder);

        final float startZ = holder.isoZ;
        Services.primaryStore.tween(holder)
                .setDuration(1f)
                .setEasing(QuadOut.instance)
                .addTarget(new FloatTarget(startZ, startZ + 1, z -> holder.isoZ = z))
                .addTarget(new FloatTarget(1, 0, holder::setAlpha))
                .setCompleteListener(() -> {
                    holder.removeFromParent();
                    holder.dispose();
                });
    }

    /**
     * Shows a short message in the middle of the screen for about two seconds.
     */
    public void showMessage(String message) {
        messageLabel.setText(message);
        messageLabel.setAlpha(1);
        Services.primaryStore.remove(messageLabel);
        // The first tween only waits; the second fades the message out.
        Services.primaryStore.tween(messageLabel)
                .setDuration(1.5f)
                .setCompleteListener(() -> Services.primaryStore.tween(messageLabel)
                        .setDuration(0.5f)
                        .addTarget(new FloatTarget(1, 0, messageLabel::setAlpha)));
    }

    // Input

    private void onBoardTouch(TouchEvent event) {
        if (inputPaused) {
            return;
        }
        // A touch that became a drag scrolls; one released without dragging is a tap.
        final boolean wasDragging = pan.isDragging();
        if (event.phase == Phase.Begin) {
            flingVelocity = 0;
        }
        pan.onTouch(event);
        if (event.phase == Phase.End && !wasDragging) {
            onTap(event.x, event.y);
        }
    }

    private void onTap(float x, float y) {
        final IsoObject hit = board.findAt(x, y);
        if (hit instanceof Slot) {
            onSlotTapped((Slot) hit);
        } else {
            clearSelection();
        }
    }

    /**
     * In the tutorial every tap is shown to the current step, and only taps the step takes let
     * the tile be selected. Tapping the selected tile again closes its menu.
     */
    private void onSlotTapped(Slot slot) {
        if (overlay != null) {
            overlay.forwardEvent(slot);
            if (!overlay.consumesEvent(slot)) {
                return;
            }
        }
        if (slot == selectedTile) {
            clearSelection();
            return;
        }
        clearSelection();
        // Only tiles a tower may stand on open the menu.
        if (slot.tower == null && !slot.canBuild()) {
            return;
        }
        selectedTile = slot;
        Services.primaryStore.remove(commandsHider);
        slot.localToGlobal(slot.getPivotX() * slot.getWidth(), slot.getPivotY() * slot.getHeight(), helper);
        world.globalToLocal(helper.x, helper.y, helper);
        commands.setPosition(helper.x, helper.y);
        commands.setVisible(true);
        commands.show(slot);
    }

    public Slot getSelectedTile() {
        return selectedTile;
    }

    /**
     * Closes the tile menu. Its buttons are hidden once they have slid back, so they catch no
     * taps while they are invisible.
     */
    public void clearSelection() {
        if (selectedTile != null) {
            commands.hide();
            selectedTile = null;
            Services.primaryStore.tween(commandsHider)
                    .setDuration(CommandWidget.duration)
                    .setCompleteListener(() -> commands.setVisible(false));
        }
    }

    private void scrollBy(float delta) {
        setScroll(world.getY() + delta);
    }

    /**
     * The board may be dragged from just under the top HUD until its last row sits above the
     * bottom controls.
     */
    private void setScroll(float scroll) {
        final float max = getTopInset();
        final float min = Math.min(max, Services.game.getWorldHeight() - BOTTOM_SPACE - contentBottom);
        world.setY(Math.max(min, Math.min(max, scroll)));
        if (overlay != null) {
            overlay.updateHintPosition();
        }
    }

    /**
     * @return how far the board is scrolled; board y at the top of the screen is -getScroll()
     */
    public float getScroll() {
        return world.getY();
    }

    /**
     * Scrolls the board so the slot is in the middle of the screen.
     */
    public void focusTower(Slot slot) {
        slot.localToGlobal(0.5f * slot.getWidth(), 0.5f * slot.getHeight(), helper);
        final float slotY = helper.y - world.getY();
        flingVelocity = 0;
        setScroll(0.5f * Services.game.getWorldHeight() - slotY);
    }

    // Controls

    private void togglePause() {
        if (overlay != null && overlay.blocksPause()) {
            return;
        }
        if (session.isLocal()) {
            session.toggleReplayPause();
            return;
        }
        // The game's own state decides: an early call, for one, also ends a pause.
        synchronized (Services.playerProfile) {
            gamePaused = !session.getGame().messages.isPaused();
        }
        final Toggle command = new Toggle();
        command.enabled = gamePaused;
        session.handleCommand(command);
        showMessage(gamePaused ? "Game paused" : "Game resumed");
    }

    private void callEarly() {
        // The tutorial's rules grant controls: the step that points at this button returns true.
        if (overlay != null && !overlay.blocksEarlyCall()) {
            return;
        }
        session.handleCommand(new Placeholder());
        showMessage("Next wave called!");
    }

    /**
     * A game runs at double speed or back at normal speed; the turns stay the same, only they come
     * faster, so nothing is recorded. A replay fast forwards to its next wave.
     */
    private void toggleSpeed() {
        // As with the early call, the steps that let the waves run return true.
        if (overlay != null && !overlay.blocksSpeedControl()) {
            return;
        }
        if (session.isLocal()) {
            session.fastForward();
            showMessage("Fast forward");
            return;
        }
        fastForward = !fastForward;
        session.getGameContext().gameSpeed = fastForward ? FAST_SPEED : 1f;
        showMessage(fastForward ? "Double speed" : "Normal speed");
    }

    private void openStats() {
        if (overlay != null && overlay.blocksMenu()) {
            return;
        }
        clearSelection();
        Services.screens.pushWithTransition(new DoneDialog(), HorizontalSlideTransition.INSTANCE);
    }

    /**
     * Back asks before leaving a running game; the game stays saved and can be resumed.
     */
    @Override
    public boolean allowsBack() {
        if (overlay != null && overlay.blocksMenu()) {
            return false;
        }
        if (session.isLocal() || session.isEnded()) {
            return true;
        }
        final MessageDialog dialog = new MessageDialog("Leave the battle?", "Your game is saved. You can resume it from the main menu.", "Leave", "Stay");
        dialog.setPrimaryListener(e -> Services.screens.popIfCurrent(this));
        Services.screens.pushDialog(dialog);
        return false;
    }

    /**
     * Once the game is over and the screens of its end are closed, the game is left.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (endShown && session.isEnded()) {
            Services.screens.popIfCurrent(this);
        }
    }

    // Pausing

    /**
     * Freezes the board while a screen such as the rewards lies over the game. Repeated calls
     * change nothing.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Stops taps on the board and the controls while a dialog is shown over the game.
     */
    public void pauseInput() {
        inputPaused = true;
        touchArea.setTouchable(false);
        clearSelection();
    }

    public void resumeInput() {
        inputPaused = false;
        touchArea.setTouchable(true);
    }

    // Tutorial

    /**
     * @return the tutorial overlay, or null outside the tutorial
     */
    public TutorialOverlay getOverlay() {
        return overlay;
    }

    /**
     * Called when the tutorial is over: its overlay (hint bubbles and input rules) goes away.
     */
    public void disposeReplayBar() {
        if (overlay != null) {
            final TutorialOverlay finished = overlay;
            overlay = null;
            finished.removeFromParent();
            finished.dispose();
        }
    }

    /**
     * @return this screen as the tutorial's restrictions on the tile menu, or null when there is
     * no tutorial
     */
    public GameScreen getRestrictions() {
        return overlay != null ? this : null;
    }

    public boolean isBuildAllowed() {
        return overlay == null || !overlay.blocksTowerPlacement();
    }

    public boolean isSellAllowed() {
        return overlay == null || !overlay.blocksTowerSell();
    }

    public boolean isStatsAllowed() {
        return overlay == null || !overlay.blocksMenu();
    }

    // Host, bosses

    public GameScreen getHost() {
        return this;
    }

    /**
     * The local player hosts its game when it is alone or the first player.
     */
    public boolean isHost() {
        return session.getPlayerCount() <= 1 || session.getPlayerId() == 1;
    }

    public GameScreen getBossHandler() {
        return this;
    }

    public GameScreen getEvents() {
        return this;
    }

    /**
     * A boss (a horseman) entered the board; its music plays until all bosses are dead.
     */
    public void subscribe(CreepView boss) {
        if (!bosses.contains(boss)) {
            bosses.add(boss);
        }
    }

    /**
     * A dead horseman leaves a reward; once no boss is left the game music returns.
     */
    public void onBossDeath(CreepView boss) {
        bosses.remove(boss);
        if (boss.model.getDefinition().creepClass == CreepClass.Horseman && !session.isLocal()) {
            // Opened after the board update, outside the simulation lock.
            horsemanRewardPending = true;
        }
        if (bosses.isEmpty()) {
            Services.music.playTrack(GAME_MUSIC);
        }
    }

    /**
     * Offers the elements the player has not researched yet; the chosen element potion goes to
     * the player's potions.
     */
    private void showHorsemanReward() {
        final EnumSet<com.valdarix.game.Location> elements = EnumSet.noneOf(com.valdarix.game.Location.class);
        synchronized (Services.playerProfile) {
            final Position player = session.getLocalPlayer();
            for (com.valdarix.game.Location element : com.valdarix.game.Location.getAll()) {
                if (!player.elements.contains(element)) {
                    elements.add(element);
                }
            }
        }
        if (elements.isEmpty()) {
            return;
        }
        Services.screens.pushWithTransition(new HorsemanRewardScreen(elements, item -> {
            final PotionRef command = new PotionRef();
            // The reward cards are potions; their flag is the potion type.
            command.potion = item.getFlag();
            session.handleCommand(command);
        }), new OverlayFadeTransition(true));
    }

    /**
     * The simulation failed during play: the error dialog shows over the game, and its button
     * leaves for the main menu.
     */
    @Override
    public void onGameError(Throwable error) {
        ErrorHandler.reportSimulationCrash(error);
    }

    // Threads

    /**
     * The views follow events of their units, which the simulation sends on its own thread, so the
     * screen is drawn under the simulation lock.
     */
    @Override
    public <T> void visitBottomUp(Class<T> type, Predicate<? super T> visitor) {
        synchronized (Services.playerProfile) {
            super.visitBottomUp(type, visitor);
        }
    }

    /**
     * Input walks the views under the simulation lock as well.
     */
    @Override
    public <T> boolean visitTopDown(Class<T> type, Predicate<? super T> visitor) {
        synchronized (Services.playerProfile) {
            return super.visitTopDown(type, visitor);
        }
    }

    // HUD size

    /**
     * @return the height of the HUD at the top of the screen
     */
    public float getTopInset() {
        return statsBar.getHeight();
    }

    public Board getBoard() {
        return board;
    }

    @Override
    public void onEnter(Transition transition) {
        super.onEnter(transition);
        if (bosses.isEmpty()) {
            Services.music.playTrack(GAME_MUSIC);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (Services.currentScene != null) {
            for (ResizeListener listener : Services.currentScene.getContext().display.resized) listener.resize(width, height);
            for (com.valdarix.simulation.listeners.ResizeListener listener : Services.currentScene.events.resize) listener.onResize(width, height);
        }
        touchArea.setSize(width, height);
        statsBar.setX(Math.round(0.5f * (width - statsBar.getWidth())));
        for (Button button : new Button[]{speedButton, statsButton, pauseButton, earlyCallButton}) {
            button.setY(height - CONTROLS_Y);
        }
        // Sized to the screen, so the message is centred both ways.
        messageLabel.setSize(width, height);
        if (snow != null) {
            snow.setArea(0, 0, width, height);
        }
        setScroll(world.getY());
    }

    /**
     * Leaving the game screen ends the game session; the save file keeps the game.
     */
    @Override
    public void dispose() {
        disposed = true;
        session.getGame().unitAddedEvents.remove(this);
        session.getGame().unitEvents.remove(this);
        session.getGame().textListeners.remove(this);
        disposeReplayBar();
        // Views still fading out or rising go with the board now; their tweens must not dispose
        // them a second time.
        board.visitAll(IsoObject.class, Services.primaryStore::remove);
        super.dispose();

        if (Services.uiLayer == this) {
            Services.uiLayer = null;
        }
        if (Services.currentScene == session) {
            session.stop();
            Services.currentScene = null;
            Services.pendingScene = null;
        }
        Services.ladderManager.clearAssets(Location.Game);
    }
}
