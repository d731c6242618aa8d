/*
 * Reads the local log file once in the constructor and cuts it to the last MAX_CHARACTERS
 * characters, starting at a whole line. It then adds forced breaks inside words too wide for the
 * label and shows the result in a wrapping label inside a scroll pane. The content height is taken
 * from the label's text height after setText, so the scroll range fits the text. Every resize pins
 * the back button to the bottom, ends the pane at the button's top and scrolls to the end, keeping
 * the newest line in view. The file is not read again while the screen exists.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.font.Glyph;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widgets.CardOverlay;

/**
 * Hidden screen (hold "Credits" on the main menu) that shows the end of the app's log file,
 * scrolled to the newest line.
 */
public final class LogScreen extends Screen {
    /**
     * Only the tail of the log is shown; older lines are cut at a line break.
     */
    private static final int MAX_CHARACTERS = 8000;

    private final ImageWidget background;
    private final ScrollPane scrollPane;
    private final Group content = new Group();
    private final Label logLabel;
    private final CardOverlay footer;
    private final Button backButton;

    public LogScreen() {
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        logLabel = new RichText(Services.ladderManager.getAsset(Assets.fontSmall));
        logLabel.setColor(Palette.BODY);
        logLabel.setWrap(true);
        logLabel.setX(16);
        logLabel.setY(16);
        // 16 of margin on each side, matching the x of 16.
        logLabel.setWidth(Services.game.getWorldWidth() - 32);
        // Breaks are measured with the same small font the label draws with, against the width set
        // just above.
        logLabel.setText(breakLongWords(readLogTail(), Services.ladderManager.getAsset(Assets.fontSmall), logLabel.getWidth()));
        content.add(logLabel);
        // 32 covers the top margin of 16 plus an equal margin below the text.
        content.setHeight(logLabel.getTextHeight() + 32);

        scrollPane = new ScrollPane(content);
        add(scrollPane);

        footer = new CardOverlay(background.getTexture(), 100);
        add(footer);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        add(backButton);
    }

    /**
     * A missing file or a read that throws a RuntimeException returns a message to display instead
     * of log text.
     */
    private static String readLogTail() {
        final FileHandle file = Gdx.files.local("data/valdarix.log");
        if (!file.exists()) {
            return "The log is empty.";
        }
        final String text;
        try {
            text = file.readString("UTF-8");
        } catch (RuntimeException e) {
            return "The log could not be read: " + e.getMessage();
        }
        if (text.length() <= MAX_CHARACTERS) {
            return text;
        }
        // For a 10,000-character log, start is 2000. If the first '\n' at or after 2000 is at
        // 2040, the tail begins at 2041, so it starts on a whole line and stays within 8000
        // characters. With no newline after start, the cut falls mid-line at start.
        final int start = text.length() - MAX_CHARACTERS;
        final int lineStart = text.indexOf('\n', start);
        return text.substring(lineStart >= 0 ? lineStart + 1 : start);
    }

    /**
     * The label wraps only at whitespace, so a word wider than the label (a path, a class name in
     * a stack trace) gets line breaks where it reaches the width.
     */
    static String breakLongWords(String text, Font font, float width) {
        // wordWidth sums glyph advances plus kerning against the previous character since the last
        // space, tab or newline; characters with no glyph count as 0. A break goes in before the
        // character that would exceed the width, but never at a word's first character, so one
        // glyph wider than the label stays unbroken. With width 100 and advances of 30, the fourth
        // character would reach 120, so a '\n' goes before it and the count restarts at 30.
        final StringBuilder out = new StringBuilder(text.length());
        int wordWidth = 0;
        char prev = 0;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n') {
                wordWidth = 0;
            } else {
                final Glyph glyph = font.getGlyph(c);
                final int advance = glyph == null ? 0 : glyph.xAdvance + font.getKerning(prev, c);
                if (wordWidth > 0 && wordWidth + advance > width) {
                    out.append('\n');
                    wordWidth = 0;
                }
                wordWidth += advance;
            }
            out.append(c);
            prev = c;
        }
        return out.toString();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());
        footer.setY(backButton.getY());

        scrollPane.setWidth(width);
        scrollPane.setHeight(backButton.getY());
        // Runs after the pane gets its new height, so the end position matches the current size.
        scrollPane.scrollToEnd();
    }
}
