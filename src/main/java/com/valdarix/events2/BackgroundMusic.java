/*
 * Plays one looping music track through libGDX and treats volume as an on/off switch. A volume of
 * zero disables playback but still remembers the requested path, so raising the volume later
 * starts that track. A separate static helper moves the permanent abilities of one tower to
 * another.
 */
package com.valdarix.events2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.valdarix.ability.Ability;
import com.valdarix.ability.CounterAbility;
import com.valdarix.game.unit.Tower;

import java.util.ArrayList;
import java.util.List;

public class BackgroundMusic {
	private String trackPath;
	private Music music;
	private float volume;

	/**
	 * Permanent abilities are gathered into a list first, so removals happen only after
	 * forEachAbility has finished walking the source.
	 */
	public static strictfp void moveUnits(Tower srcUnit, Tower dstUnit) {
		List<Ability> moveableAbilities = new ArrayList<>();
		srcUnit.forEachAbility(ability -> {
			if (ability.isPermanent()) {
				moveableAbilities.add(ability);
			}
		});

		for (Ability ability : moveableAbilities) {
			if (ability instanceof CounterAbility) {
				// For a CounterAbility, moveUnit is called repeatedly until the ability's owner is
				// no longer srcUnit.
				do {
					moveUnit(srcUnit, dstUnit, ability);
				} while (ability.getOwner() == srcUnit);
			} else {
				moveUnit(srcUnit, dstUnit, ability);
			}
		}
	}

	private static strictfp void moveUnit(Tower srcUnit, Tower dstUnit, Ability ability) {
		srcUnit.removeAbilityOrBuff(ability);
		dstUnit.addAbility(ability);
	}

	public void playTrack(String trackPath) {
		// When disabled, only the path is stored; setVolume later replays it when volume rises
		// above zero.
		if (!isEnabled()) {
			this.trackPath = trackPath;
			return;
		}

		// The same path with live Music returns early, so the track is not restarted from the
		// beginning.
		if (trackPath.equals(this.trackPath) && music != null) return;

		stop();

		// create and play new track ...
		music = Gdx.audio.newMusic(Gdx.files.internal(trackPath));
		music.setLooping(true);
		applyVolume();
		music.play();
		this.trackPath = trackPath;
	}

	public void stop() {
		// Clearing trackPath means a later re-enable through setVolume has nothing to resume.
		trackPath = null;
		disposeMusic();
	}

	private void disposeMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}

	public boolean isEnabled() {
		return volume > 0;
	}

	public void setVolume(int musicVolume) {
		boolean wasEnabled = isEnabled();
		// Converts a percentage to a 0..1 scale: 50 becomes 0.5f, and 0 disables music.
		volume = musicVolume * 0.01f;
		applyVolume();
		boolean enabled = isEnabled();
		// play music after enabling it
		if (wasEnabled != enabled) {
			if (enabled) {
				if (trackPath != null) {
					playTrack(trackPath);
				}
			} else {
				disposeMusic();
			}
		}
	}

	private void applyVolume() {
		if (music != null) {
			// The stored volume is scaled down: 0.5 becomes an actual player volume of 0.2.
			float maxVolume = 0.4f;
			music.setVolume(volume * maxVolume);
		}
	}
}
