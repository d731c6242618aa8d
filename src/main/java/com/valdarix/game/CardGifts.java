/*
 * Decides whether the local player may give a card to an opponent and, if so, asks for
 * confirmation and sends the transfer to the running scene. offerGift gates on canGift, which
 * reads the local player's gift count and, for unique items, the player's own collection. A single
 * opponent gets a yes/no dialog, while several get a picker dialog. transferCard refuses cards the
 * opponent already holds and otherwise issues a TargetRef command.
 */
package com.valdarix.game;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.session.GameSession;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.event.model.room.Position;
import com.valdarix.j.state.TargetRef;
import com.valdarix.ui.screens.GiftDialog;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.transition.PageSlideTransition;

import java.util.UUID;

public class CardGifts {
	
	/**
	 * Returns 0 when there is no scene or no local player, so having no game counts the same as
	 * having no gifts left.
	 */
	public static int getGiftCount() {
		final GameSession scene = Services.currentScene;
		if(scene == null) {
			return 0;
		}
		
		final Position playerInfo = scene.getLocalPlayer();
		if(playerInfo == null) {
			return 0;
		}
		
		return playerInfo.giftCount;
	}
	
	/**
	 * Checks run in order: null, the giftable flag, a spare copy for unique items, then the
	 * remaining gift count; the first failing check yields false.
	 */
	public static boolean canGift(Card card) {
		if(card == null) {
			return false;
		}
		
		if(!card.isGiftable()) {
			return false;
		}
		
		// Items can only be gifted if at least one card is in the collections!
		if(card instanceof UniqueItem) {
			if(!hasSpareCopy(card)) {
				return false;
			}
		}
		
		if(!(getGiftCount() > 0)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Counts the card's flag in the collection for the flag's group while holding the
	 * Services.playerProfile monitor; a missing scene, player or collection counts as no copy.
	 */
	private static boolean hasSpareCopy(Card card) {
		final GameSession scene = Services.currentScene;
		if(scene == null) {
			return false;
		}
		
		synchronized (Services.playerProfile) {
			final Position playerInfo = scene.getLocalPlayer();
			if(playerInfo == null) {
				return false;
			}
			final CardCollection playerCollection = playerInfo.getCollection(card.getFlag().getGroup());
			if(playerCollection == null) {
				return false;
			}
			return playerCollection.countOf(card.getFlag()) > 0;
		}
	}

	public static void offerGift(Card card) {
		if(!canGift(card)) {
			return;
		}
		
		// The scene is not null-checked here, because canGift only returns true if getGiftCount
		// found a scene.
		final Position[] opponents = Services.currentScene.getOpponents();
		
		if(opponents.length == 1) {
			final Position opponent = opponents[0];
			final MessageDialog message = new MessageDialog(
					"Card Gift",
					"Give " + Services.settings.getName(card.getFlag()) + " to " + Services.settings.getName(opponent) + "?",
					"Yes",
					"No");
			message.setPrimaryListener(m -> transferCard(opponent, card.getFlag()));
			Services.screens.push(message);
		} else {
			final GiftDialog dialog = new GiftDialog(card.getFlag(), opponents);
			Services.screens.pushWithTransition(dialog, new PageSlideTransition());
		}
	}
	
	public static void transferCard(Position opponent, Flag<?> flag) {
		
		// If the opponent's collection already contains the flag, only an informational dialog is
		// shown and no command is sent.
		if(hasAlreadyDropped(opponent, flag)) {
			final MessageDialog message = new MessageDialog(
					"Card Gift",
					"" + Services.settings.getName(flag) + " did already drop for " + Services.settings.getName(opponent) + " and cannot be transferred.",
					"Ok");
			Services.screens.push(message);
			return;
		}
		
		TargetRef ref = new TargetRef();
		ref.group = flag.getGroup();
		ref.member = flag;
		ref.rank = opponent.rank;
		
		Services.currentScene.handleCommand(ref);
	}

	private static boolean hasAlreadyDropped(Position opponent, Flag<?> flag) {
		synchronized (Services.playerProfile) {
			final CardCollection opponentCollection = opponent.getCollection(flag.getGroup());
			return opponentCollection != null && opponentCollection.contains(flag);
		}
	}

	/**
	 * Builds the path from the game id and the player id; for example, id abc and player 7 give
	 * data/replays/abc-7.mbg.
	 */
	public FileHandle getReplayFile(UUID gameId, long playerId) {
		final String tmpId = gameId.toString()+"-"+playerId;
		return Services.dataStore.resolve("data/replays/" + tmpId + ".mbg");
	}
}
