/*
 * Overlay panel that follows the game's wave timing. It has a header line for countdowns and
 * survival time, a footer line for end-of-time warnings, and up to four unit rows showing the
 * current wave and the ones queued after it. It registers itself on ten scene signals in the
 * constructor and removes the same ten in dispose, and each callback rewrites the header or footer
 * text or refreshes the rows. Header visibility drives the rows: while the header shows, the first
 * row, which would hold the current wave, stays hidden.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.QueuedWave;
import com.valdarix.game.events.CountListener;
import com.valdarix.events.GameEventListener;
import com.valdarix.game.events.GameStartListener;
import com.valdarix.events.IndexListener;
import com.valdarix.events.IntListener;
import com.valdarix.events.LevelListener;
import com.valdarix.events.ResetListener;
import com.valdarix.game.events.RoundStartListener;
import com.valdarix.events.SignalListener;
import com.valdarix.events.ValueListener;
import com.valdarix.game.state.UnitQueue;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

import java.util.ArrayList;
import java.util.List;

public final class WaveTimerPanel extends Group implements GameStartListener, RoundStartListener, IntListener, SignalListener, ValueListener, GameEventListener, IndexListener, CountListener, ResetListener, LevelListener {
    /**
     * Number of unit rows built; queued waves beyond this count are not shown.
     */
    private static final int unitCount = 4;

    private final UnitQueue unitQueue;
    private final List<QueuedWave> units = new ArrayList<>(unitCount);
    private final Label headerLabel;
    private final Label footerLabel;
    private final Group rowsContainer;

    public WaveTimerPanel() {
        // The queue is read from the current scene once, and every refresh reads the current and
        // upcoming waves from it.
        unitQueue = Services.currentScene.getUnitQueue();

        headerLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        headerLabel.setTextColor(Palette.HEADER);
        headerLabel.setVisible(false);
        add(headerLabel);

        footerLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        footerLabel.setTextColor(Palette.ALERT);
        footerLabel.setY(40);
        footerLabel.setVisible(false);
        add(footerLabel);

        rowsContainer = new Group();
        float y = 0;
        UnitRow row;
        // Rows are stacked 40 apart, at y 0, 40, 80 and 120.
        for (int i = 0; i < unitCount; ++i) {
            row = new UnitRow();
            row.setY(y);
            rowsContainer.add(row);
            y += 40;
        }
        refreshRows();
        add(rowsContainer);

        // Each add here is mirrored by a remove in dispose, so a new registration needs both.
        Services.pendingScene.gameCountdown.add(this);
        Services.pendingScene.roundStarted.add(this);
        Services.pendingScene.waveCountdown.add(this);
        Services.pendingScene.waveStarted.add(this);
        Services.pendingScene.unitsChanged.add(this);
        Services.pendingScene.bonusRoundCountdown.add(this);
        Services.pendingScene.gameSurvived.add(this);
        Services.pendingScene.survivalTime.add(this);
        Services.pendingScene.timeLordSpawned.add(this);
        Services.pendingScene.endOfTimeCountdown.add(this);
    }

    @Override
    public void dispose() {
        Services.pendingScene.gameCountdown.remove(this);
        Services.pendingScene.roundStarted.remove(this);
        Services.pendingScene.waveCountdown.remove(this);
        Services.pendingScene.waveStarted.remove(this);
        Services.pendingScene.unitsChanged.remove(this);
        Services.pendingScene.bonusRoundCountdown.remove(this);
        Services.pendingScene.gameSurvived.remove(this);
        Services.pendingScene.survivalTime.remove(this);
        Services.pendingScene.timeLordSpawned.remove(this);
        Services.pendingScene.endOfTimeCountdown.remove(this);
    }

    @Override
    public void onGameStarting(int seconds) {
        showHeader();

        headerLabel.setText("Game starts in " + formatSeconds(seconds) + ".");
    }

    @Override
    public void onRoundStart() {
        hideHeader();

        refreshRows();
    }

    @Override
    public void onValue(int seconds) {
        // The header is shown before the refresh because refreshRows hides the first row only
        // while the header is visible.
        if (!headerLabel.isVisible()) {
            showHeader();

            refreshRows();
        }

        headerLabel.setText("Next wave in " + formatSeconds(seconds) + ".");
    }

    @Override
    public void onIndex(int waveIndex) {
        // Hiding the header first lets the refresh show the first row again. The container is made
        // visible here because onCount hides it.
        hideHeader();
        rowsContainer.setVisible(true);

        refreshRows();
    }

    @Override
    public void onGameEvent(QueuedWave unit) {
        refreshRows();
    }

    @Override
    public void onCount(int seconds) {
        // Hides every unit row during the bonus countdown; only onIndex shows them again.
        rowsContainer.setVisible(false);
        showHeader();
        headerLabel.setText("Bonus round in " + formatSeconds(seconds) + ".");
    }

    @Override
    public void onReset() {
        // Shows the header before refreshing, so the first row is hidden, and starts the survival
        // count at "0 seconds".
        showHeader();
        refreshRows();
        headerLabel.setText("Survived " + formatSeconds(0) + ".");
    }

    @Override
    public void onLevel(int seconds) {
        headerLabel.setText("Survived " + formatSeconds(seconds) + ".");
    }

    @Override
    public void onSignal() {
        // Only changes the footer text; the footer becomes visible in onInt.
        footerLabel.setText("Vir, Lord of Time walks the earth.");
    }

    @Override
    public void onInt(int seconds) {
        footerLabel.setVisible(true);
        footerLabel.setText("End of time in " + formatSeconds(seconds) + ".");
    }

    /**
     * Rebuilds the list as the current wave followed by the upcoming ones, then fills rows by
     * index. For example, with the header visible and two upcoming waves the list has three
     * entries: row 0 is hidden, rows 1 and 2 show the upcoming waves, and row 3 is hidden. A null
     * entry also hides its row.
     */
    private void refreshRows() {
        units.clear();
        units.add(unitQueue.getCurrent());
        units.addAll(unitQueue.getUpcoming());
        rowsContainer.visitAllDirectChildren(UnitRow.class, (row, index) -> {
            if (index == 0 && headerLabel.isVisible()) {
                row.setVisible(false);
                return;
            }
            if (index < units.size()) {
                QueuedWave unit = units.get(index);
                if (unit == null) {
                    row.setVisible(false);
                } else {
                    row.setVisible(true);
                    row.setUnit(unit);
                }
            } else {
                row.setVisible(false);
            }
        });
    }

    /**
     * Uses the singular only for exactly 1, so 1 gives "1 second", while 0 and 5 give "0 seconds"
     * and "5 seconds".
     */
    private static String formatSeconds(int seconds) {
        String unit = "s";
        if (seconds == 1) {
            unit = "";
        }
        return seconds + " second" + unit;
    }

    private void showHeader() {
        if (!headerLabel.isVisible()) {
            headerLabel.setVisible(true);
        }
    }

    private void hideHeader() {
        if (headerLabel.isVisible()) {
            headerLabel.setVisible(false);
        }
    }
}
