/*
 * Asks the player to name their wizard. Okay and keyboard submit both store the name in the loaded
 * profile with a local key and an id from the name's hash, save it, pop the dialog and run
 * onConfirm. Later pops the dialog and runs onLater, while an empty name pushes an error dialog
 * instead. The confirmed flag makes onEnter pop and run onConfirm if the dialog is entered again
 * after a successful submit.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.Input;
import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.button.TextInputFactory;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.TextInputWidget;

public final class WizardNameDialog extends Screen {
    private final Runnable onConfirm;
    private final Runnable onLater;
    private final TextInputWidget nameField;
    private final Button okButton;
    private final Button laterButton;
    private boolean confirmed;

    public WizardNameDialog(Runnable onConfirm, Runnable onLater) {
        this.onConfirm = onConfirm;
        this.onLater = onLater;

        final Label title = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        title.setColor(Palette.dialogTitle);
        title.setAlign(Align.CENTER);
        title.setWidth(Services.game.getWorldWidth());
        title.setY(40);
        title.setText("GG :)");
        add(title);

        final Label description = new RichText(Services.ladderManager.getAsset(Assets.font));
        description.setColor(Palette.dialogText);
        description.setAlign(Align.CENTER);
        description.setWidth(Services.game.getWorldWidth() - 40);
        description.setWrap(true);
        description.setX(20);
        description.setY(title.getY() + 80);
        description.setText("Your wizard got powerful enough to learn his/her real name.\n\nAnd what might that name be?");
        add(description);

        nameField = new TextInputWidget(new TextInputFactory(), "Enter wizard name", Input.OnscreenKeyboardType.Default);
        nameField.setMaxLength(30);
        // Placed 40 units below the wrapped description text and centred horizontally.
        nameField.setY(description.getY() + description.getTextHeight() + 40);
        nameField.setX(Math.round(0.5f * (Services.game.getWorldWidth() - nameField.getWidth())));
        // Keyboard submit and the Okay button both go through submitName.
        nameField.onSubmit.add((ClickListener) event -> submitName());
        add(nameField);

        okButton = new Button(new MenuButton());
        okButton.setText("Okay");
        okButton.setY(nameField.getY() + nameField.getHeight() + 20);
        okButton.setX(nameField.getX());
        okButton.onClick.add((ClickListener) event -> submitName());
        add(okButton);

        laterButton = new Button(new MenuButton());
        laterButton.setText("Later");
        laterButton.setY(okButton.getY() + okButton.getHeight() + 10);
        laterButton.setX(okButton.getX());
        laterButton.onClick.add((ClickListener) event -> {
            // The dialog is popped before onLater runs, so onLater acts with it gone.
            Services.screens.popIfCurrent(this);
            this.onLater.run();
        });
        add(laterButton);
    }

    @Override
    public final void onEnter(Transition transition) {
        super.onEnter(transition);
        // A confirmed dialog that is entered again removes itself and repeats onConfirm instead of
        // refocusing the field.
        if (confirmed) {
            Services.screens.pop();
            onConfirm.run();
        }
        else {
            nameField.setFocused(true);
        }
    }

    @Override
    public final void onCoverChange(Transition screen, boolean covered) {
        super.onCoverChange(screen, covered);
        // Focus is dropped while covered, for example by the error dialog, and onEnter restores
        // it.
        nameField.setFocused(false);
    }

    private void submitName() {
        String enteredName = nameField.getText();
        // Only a zero-length name is refused, so a name of spaces passes.
        if (enteredName.isEmpty()) {
            final MessageDialog messageBox = new MessageDialog("Error", "Please enter a name :-)");
            Services.screens.push(messageBox);
            return;
        }

        // Disabling both buttons blocks a second submit or a Later after confirmation.
        okButton.setEnabled(false);
        laterButton.setEnabled(false);
        confirmed = true;

        final PlayerProfile profile = Services.signedContent.loadProfile();
        // Halving before abs keeps the result non-negative even for Integer.MIN_VALUE. Example:
        // hash -7 gives -3, then 3. Hashes of -1, 0 and 1 halve to 0 and become 1.
        profile.id = Math.max(1, Math.abs(enteredName.hashCode() / 2));
        profile.key = "local";
        profile.name = enteredName;
        Services.signedContent.save(profile);
        Services.screens.popIfCurrent(this);
        // Now registered: the submit that asked for the name runs again.
        onConfirm.run();
    }
}
