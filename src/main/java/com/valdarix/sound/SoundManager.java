/*
 * Plays named sounds loaded through Services.ladderManager, keyed by a tag so that a new play on a
 * tag stops the sound playing under that tag. While paused, non-looping requests are queued per
 * tag, keeping the loudest, and resume plays them, while pause clears the queue. A master volume
 * set as a percent scales every request, and at zero the play, pause and resume methods do
 * nothing. The actual playback is posted to the libGDX application thread.
 */
package com.valdarix.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.ladder.core.Reward;

import java.util.HashMap;
import java.util.Map;

public final class SoundManager {
    /**
     * The last Sound started under each tag; stopSound stops it and removes it.
     */
    private final Map<String, Sound> sounds = new HashMap<>();
    /**
     * Requests made while paused, one per tag; each Reward keeps the sound name in title, the tag
     * in subtitle and the volume in scale.
     */
    private final Map<String, Reward> queuedSounds = new HashMap<>();
    private float volume;
    private boolean paused;

    public void play(String soundName) {
        playAs(soundName, soundName, 1.f);
    }

    public void playLooped(String soundName, boolean loop) {
        playSound(soundName, soundName, 1.f, true);
    }

    public void playWithVolume(String soundName, float volume) {
        playAs(soundName, soundName, volume);
    }

    public void playAs(String soundName, String soundTag, float volume) {
        playSound(soundName, soundTag, volume, false);
    }

    private void playSound(String soundName, String soundTag, float volume, boolean loop) {
        if (!isEnabled()) {
            return;
        }

        // A null tag falls back to the sound name, so untagged sounds replace only themselves.
        final String tag = soundTag != null ? soundTag : soundName;
        // Looped sounds are never queued; they still start while paused.
        if (paused && !loop) {
            final Reward queuedSound = queuedSounds.get(tag);
            // A louder request replaces a queued one: 0.5 then 0.8 keeps 0.8, and 0.8 then 0.5
            // also keeps 0.8.
            if (queuedSound == null || volume > queuedSound.scale) {
                queuedSounds.put(tag, new Reward(soundName, tag, volume));
            }
            return;
        }

        stopSound(tag);

        final Sound sound = Services.ladderManager.loadAsset(soundName, Sound.class, Location.Root);
        sounds.put(tag, sound);

        Gdx.app.postRunnable(() -> {
            // Read when the runnable runs, so a volume change made before then applies. For
            // example, a request of 0.5 at 60 percent gives 0.3 and is set, while a result of 1 or
            // more leaves play's own volume.
            final float scaledVolume = volume * SoundManager.this.volume;
            final long soundId = sound.play();

            if (scaledVolume >= 0f && scaledVolume < 1f) {
                sound.setVolume(soundId, scaledVolume);
            }

            if (loop) {
                sound.setLooping(soundId, true);
            }
        });
    }

    public void playRandom(String tag, float volume, String... soundNames) {
        // One of the names is picked by the shared RNG and played under the given tag.
        final String soundName = Services.rng.pickArrayElement(soundNames);
        playAs(soundName, tag, volume);
    }

    public void stop(String tag) {
        stopSound(tag);
    }

    private void stopSound(String tag) {
        final Sound sound = sounds.get(tag);
        if (sound != null) {
            sound.stop();
            sounds.remove(tag);
        }
    }

    public void pause() {
        if (!isEnabled()) {
            return;
        }
        if (!paused) {
            paused = true;
            if (!queuedSounds.isEmpty()) {
                queuedSounds.clear();
            }
        }
    }

    public void resume() {
        if (!isEnabled()) {
            return;
        }
        if (paused) {
            paused = false;
            if (!queuedSounds.isEmpty()) {
                for (Reward queuedSound : queuedSounds.values()) {
                    // paused is already false here, so playAs plays these requests instead of
                    // queuing them again.
                    playAs(queuedSound.title, queuedSound.subtitle, queuedSound.scale);
                }
                queuedSounds.clear();
            }
        }
    }

    private boolean isEnabled() {
        return volume > 0;
    }

    public void setVolumePercent(int value) {
        // For example 60 gives 0.6, and 0 turns all playback off.
        this.volume = 0.01f * value;
    }
}
