package com.valdarix.game.credits;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The contributors thanked in the credits, read from credits/contributors.txt (one name per line).
 * A missing file gives an empty list.
 */
public final class Contributors {
    private final List<String> names = new ArrayList<>();

    public Contributors() {
        FileHandle file = Gdx.files.internal("credits/contributors.txt");
        if (file.exists()) {
            for (String line : file.readString("UTF-8").split("\\R")) {
                if (!line.isBlank()) names.add(line.trim());
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * @return The names in alphabetical order.
     */
    public Iterable<String> getNames() {
        return names;
    }
}
