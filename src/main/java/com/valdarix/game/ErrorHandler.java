package com.valdarix.game;

import com.valdarix.Services;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.game.Flag;
import com.valdarix.ui.screens.MessageDialog;

/**
 * This helper class handles unexpected errors.
 */
public class ErrorHandler {

    /**
     * Announces an unexpected exception in the app and terminates the app.
     * @param error The unexpected exception which should terminate the app.
     */
    public static void reportAppCrash(Throwable error) {
        // Logged before the throw, so the report is kept even though this method never returns
        // normally.
        Services.logger.error("SubmitCrashReport", "Unexpected exception in app", error);

        // Rethrow the error to terminate the app.
        throw new RuntimeException(error);
    }

    /**
     * Announces an unexpected exception in the game simulation.
     * The app keeps running.
     * @param error The unexpected exception of the simulation.
     */
    public static void reportSimulationCrash(Throwable error) {
        // Unlike reportAppCrash this returns normally. The player leaves through the dialog.
        Services.logger.error("SubmitCrashReport", "Unexpected exception in game simulation", error);

        // A null exception message is shown as the text "null".
        MessageDialog dialog =
                new MessageDialog(
                        "Unexpected Error",
                        "Oh dear, the game simulation just crashed: " + error.getMessage(),
                        "Exit");

        // Close the current screen when the player confirms.
        dialog.setPrimaryListener(message -> Services.screens.popWithCleanup());
        Services.screens.push(dialog);
    }

    /**
     * Whether the flag counts as a foil card. With no running scene and no profile the answer is
     * false.
     */
    public static boolean isFoilCard(Flag<?> flag) {
        final boolean isFoil;
        if (Services.currentScene != null) {
            // If the game is running, the game decides.
            isFoil = Services.currentScene.isFoil(flag);
        } else {
            // If the game is not running, then we ask the player profile for the foil card flag.
            final PlayerProfile profile = Services.signedContent.loadProfile();
            isFoil = profile != null && profile.isFoilCard(flag);
        }
        return isFoil;
    }

}
