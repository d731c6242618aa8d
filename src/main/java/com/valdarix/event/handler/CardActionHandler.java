/*
 * Turns cards that a player transmutes in a room into replacement cards or dust potions, and
 * records what each transmute produced in the room's drop log. handle() validates the event and
 * then picks one of three paths: the special ToiletPaper card draws up to three Unique or
 * Legendary cards, the stack path converts copies until only a set count is left, and the plain
 * path converts a single card. Each conversion goes through dispatchByRarity. That method bumps a
 * per-pool or per-room counter for the card's rarity and pays out one higher card or one dust once
 * the counter reaches its threshold. New cards are placed next to the slot of the card that was
 * consumed. The shared random source makes every roll depend on the order of the calls.
 */
package com.valdarix.event.handler;

import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Profile;
import com.valdarix.game.Rarity;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.event.deck.Capacity;
import com.valdarix.event.deck.Stash;
import com.valdarix.event.deck.Unlimited;
import com.valdarix.events2.ProphecyTracker;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.j.state.TargetState;
import com.valdarix.random.RandomSource;

import java.util.ArrayList;
import java.util.List;

public final class CardActionHandler implements EventHandler<TargetState> {
    /**
     * Candidate dust kinds that pickDustType chooses from when no prophecy applies.
     */
    private static final PotionType[] dustTypes = new PotionType[] { PotionType.CardDustCrit, PotionType.CardDustLuck, PotionType.CardDustLevel, PotionType.CardDustVital };

    private final Board manager = Profile.current().placement;
    private final RandomSource random = Profile.current().random;
    private final ProphecyTracker prophecies = Profile.current().prophecies;

    /**
     * Gives the current fill of a rarity's counter as a fraction of its threshold. For example,
     * with an Unlimited bag and a common count of 1 it returns 1 / 2 = 0.5. Every rarity other
     * than the three listed reads the room's shared dust counter against its fixed threshold of 2.
     */
    public static strictfp float dustRatio(Position room, Capacity bag, Rarity rarity) {
        switch (rarity) {
            case Common:
                return (float)bag.getCommon() / dustPerCard(room, bag);
            case Uncommon:
                return (float)bag.getUncommon() / dustPerCard(room, bag);
            case Rare:
                return (float)bag.getRare() / dustPerCard(room, bag);
            default:
                return room.dustCounter / 2f;
        }
    }

    /**
     * Conversions needed per payout: an Unlimited bag always uses 2, and any other bag uses the
     * room's dustCapacity.
     */
    private static strictfp int dustPerCard(Position room, Capacity bag) {
        if ( bag instanceof Unlimited ) return 2;
        return room.dustCapacity;
    }

    /**
     * Public entry for placing one card: it converts the card against the room's reserve with rank
     * -1, so any result is appended rather than slotted. The result is then logged, even when it
     * is null because no threshold was reached.
     */
    public final strictfp void placeCard(Position room, Card item) {
        Flag flag = dispatchByRarity(room, room.reserve, item, item.getFlag(), -1, true);
        room.drops.add(item.getRarity(), flag, true);
    }

    /**
     * Removes the item from one list, places it in the pool and appends it to the other list. The
     * item is appended whatever placeCard returns, including when a linked item is converted
     * instead of placed.
     */
    private strictfp void moveToList(Position room, CardCollection pool, Flag except, int exceptRank, List<Flag> addTo, List<Flag> removeFrom, Flag item) {
        removeFrom.remove(item);
        placeCard(room, pool, except, exceptRank, item, false);
        addTo.add(item);
    }

    /**
     * Converts copies of take until the pool holds only count of them. For example, 5 copies and a
     * count of 2 convert three cards, so restTake is 3. When count is already met, nothing is
     * converted and a null drop list with 0 is logged.
     */
    private strictfp void dispatchDust(Position room, CardCollection pool, Flag take, int count) {
        List<Flag> allDrops = null;
        int restTake = 0;

        // The slot is read before any copy is taken, so every replacement is placed relative to
        // the stack's original position.
        int exceptRank = pool.slotOf(take);

        while (pool.countOf(take) > count) {
            ++restTake;

            Card item = pool.take(take, false, false);
            Flag drop = dispatchByRarity(room, pool, item, take, exceptRank, false);
            if ( drop != null ) {
                if (allDrops == null) allDrops = new ArrayList<>();
                allDrops.add(drop);
            }
        }

        Rarity rarity = take.getCard().getRarity();
        room.drops.add(rarity, allDrops, restTake);
    }

    /**
     * Routes a card to its rarity's roll: Common rolls for an Uncommon, Uncommon rolls for a Rare,
     * Rare rolls for a Rare from a pool chosen by pickPool, and Unique or Legendary roll for dust.
     * Any other rarity yields null. The Rare roll ignores except and exceptRank, so its card is
     * appended.
     */
    private strictfp Flag dispatchByRarity(Position room, CardCollection pool, Card item, Flag except, int exceptRank, boolean rarityRank) {
        switch (item.getRarity()) {
            case Unique:
            case Legendary: return rollDust(room, pool, except, exceptRank, rarityRank);
            case Rare: return rollRareCard(room, pool, rarityRank);
            case Uncommon: return rollUncommonCard(room, pool, except, exceptRank, rarityRank);
            case Common: return rollCommonCard(room, pool, except, exceptRank, rarityRank);
            default: return null;
        }
    }

    /**
     * One dust for every two Unique or Legendary cards per room: the second call takes the counter
     * to 2, resets it to 0 and pays out. Alchemy counts a card twice at its chance.
     */
    private strictfp Flag rollDust(Position room, CardCollection pool, Flag except, int exceptRank, boolean rarityRank) {
        // Subtracting 2 below, instead of zeroing, keeps any surplus. From 1, one increment plus
        // an Alchemy hit gives 3, which pays once and leaves 1.
        ++room.dustCounter;
        final float alchemy = room.getSkillBonus(Wave.Alchemy);
        // The random source is drawn only when the bonus is positive, so rooms without Alchemy
        // consume no random value here.
        if (alchemy > 0 && random.nextFloat() < alchemy) ++room.dustCounter;
        if (room.dustCounter >= 2) {
            room.dustCounter -= 2;

            PotionType pickedDust = pickDustType(room);

            // Only the room's own bag gets the dust slotted beside the consumed card. For any
            // other pool the dust goes straight into room.bag.
            if ( pool == room.bag ) {
                placeCard(room, pool, except, exceptRank, pickedDust, rarityRank);
            } else {
                room.bag.addPotion(pickedDust);
            }
            return pickedDust;
        }
        return null;
    }

    private strictfp PotionType pickDustType(Position room) {
        // The prophecy is checked before any random pick, and a fulfilled prophecy always yields
        // CardDustCrit without drawing from the random source.
        if ( prophecies.fulfill(room, ItemType.CardDustProphecy) ) return PotionType.CardDustCrit;
        return random.pickArrayElement(dustTypes);
    }

    /**
     * The pool must be a Capacity, or the cast throws ClassCastException. The counter stays
     * reduced even when no Rare card can be drawn. For example, with an Unlimited bag and a
     * counter of 1, the increment reaches 2, the counter drops back to 0 and a draw is made.
     */
    private strictfp Flag rollRareCard(Position room, CardCollection pool, boolean rarityRank) {
        ++pool.rareCounter;
        int dpc = dustPerCard(room, (Capacity) pool);
        if (pool.rareCounter >= dpc) {
            pool.rareCounter -= dpc;

            // A Stash sends the draw to the room's reserve; every other pool draws from and places
            // into room.bag.
            CardCollection sourcePool = pickPool(room, pool);
            Flag newCard = pickCard(room, sourcePool, Rarity.Rare);
            if (newCard != null) {
                return placeCard(room, sourcePool, null, -1, newCard, rarityRank);
            }
        }
        return null;
    }

    /**
     * Same threshold rule as the Rare roll, but it draws an Uncommon from the same pool and places
     * it relative to the consumed card's slot.
     */
    private strictfp Flag rollCommonCard(Position room, CardCollection pool, Flag except, int exceptRank, boolean rarityRank) {
        ++pool.commonCounter;
        int dpc = dustPerCard(room, (Capacity) pool);
        if (pool.commonCounter >= dpc) {
            pool.commonCounter -= dpc;

            Flag newCard = pickCard(room, pool, Rarity.Uncommon);
            if (newCard != null) {
                return placeCard(room, pool, except, exceptRank, newCard, rarityRank);
            }
        }
        return null;
    }

    /**
     * Same threshold rule, drawing a Rare from the same pool and placing it relative to the
     * consumed card's slot.
     */
    private strictfp Flag rollUncommonCard(Position room, CardCollection pool, Flag except, int exceptRank, boolean rarityRank) {
        ++pool.uncommonCounter;
        int dpc = dustPerCard(room, (Capacity) pool);
        if (pool.uncommonCounter >= dpc) {
            pool.uncommonCounter -= dpc;

            Flag newCard = pickCard(room, pool, Rarity.Rare);
            if (newCard != null) {
                return placeCard(room, pool, except, exceptRank, newCard, rarityRank);
            }
        }
        return null;
    }

    /**
     * Draws until a usable card appears. It skips Legendary cards the room cannot fulfill and
     * cards the pool already holds. The loop ends only when take returns null or an acceptable
     * card.
     */
    private strictfp Flag pickCard(Position room, CardCollection pool, Rarity rarity) {
        while(true) {
            Flag newCard = pool.take(rarity, random);
            if (newCard == null) return null;
            if (newCard.getCard().getRarity() == Rarity.Legendary && !room.canFulfill(newCard)) continue;
            if (pool.contains(newCard)) continue;
            return newCard;
        }
    }

    private static strictfp CardCollection pickPool(Position room, CardCollection pool) {
        if ( pool instanceof Stash ) return room.reserve;
        return room.bag;
    }

    /**
     * A linked card is not placed. It is converted again by its own rarity, with itself as the
     * except card, so the result may be a different card or null.
     */
    private strictfp Flag placeCard(Position room, CardCollection sourcePool, Flag except, int exceptRank, Flag newCard, boolean rarityRank) {
        if (sourcePool.isLinked(newCard)) return dispatchByRarity(room, sourcePool, newCard.getCard(), newCard, exceptRank, rarityRank);

        // With rank -1 the card is added at the default place. If the consumed card's slot is now
        // empty, the new card takes that slot; otherwise it goes just after. For example, slot 3
        // still occupied means insertion at 4.
        if ( exceptRank == -1 ) sourcePool.add(newCard, rarityRank);
        else if ( sourcePool.occupant(except) == null ) sourcePool.add(newCard, exceptRank, rarityRank);
        else sourcePool.add(newCard, exceptRank + 1, rarityRank);

        return newCard;
    }

    @Override
    public void handle(TargetState data) {
        Position room = manager.roomAt(data.index);
        if ( room == null ) return;

        CardCollection pool = room.getBag(data.group);
        if ( pool == null ) return;

        // The tutorial report and both quest steps happen before the branches, so they count for
        // every placeable transmute, even one that later produces nothing.
        if ( !data.member.getCard().isPlaceable() ) return;
        Profile.current().tutorial.report(com.valdarix.game.tutorial.TutorialStep.Trigger.ItemTransmuted, data.member);
        room.progress(Stage.TransmuteCardsQuest, 1);
        room.progress(Stage.UnlockLokiQuest, 1);

        if ( data.member == ItemType.ToiletPaper ) {
            int level = Profile.current().version;
            Flag except = data.member;
            // The slot is recorded before removeAll clears every copy, so draws land where the
            // consumed card was.
            int exceptRank = pool.slotOf(except);
            pool.removeAll(except);
            List<Flag> allDrops = new ArrayList<>();

            List<Flag> criteria = new ArrayList<>();
            pool.fill(room, Rarity.Unique, criteria);
            pool.fill(room, Rarity.Legendary, criteria);
            int i;
            // i ends as the number of draws made, at most 3, and fewer when the Unique and
            // Legendary candidates run out.
            for (i = 0; i < 3 && !criteria.isEmpty(); ++i) {
                Flag newFlag = random.pickListElement(criteria);

                moveToList(room, pool, except, exceptRank, allDrops, criteria, newFlag);

                // From version 21, drawing either wedding ring also places its partner, which does
                // not count toward the three draws. The partner is placed even when it was not
                // among the candidates.
                if ( level >= 21 ) {
                    if ( newFlag == ItemType.WeddingRing1 ) {
                        moveToList(room, pool, except, exceptRank, allDrops, criteria, ItemType.WeddingRing2);
                    } else if ( newFlag == ItemType.WeddingRing2 ) {
                        moveToList(room, pool, except, exceptRank, allDrops, criteria, ItemType.WeddingRing1);
                    }
                }
            }

            if (level >= 21) {
                // From version 21, each of the three draws that found no candidate becomes one
                // dust added to room.bag. For example, a single candidate leaves i at 1 and adds
                // two dust.
                for (; i < 3; ++i) {
                    PotionType potion = pickDustType(room);
                    room.bag.addPotion(potion);
                    allDrops.add(potion);
                }
            }

            // The whole ToiletPaper result is logged as one Legendary conversion.
            room.drops.add(Rarity.Legendary, allDrops, 1);
            return;
        }

        if ( data.enabled ) {
            // Stack mode reduces the member to data.count copies instead of converting a single
            // card.
            dispatchDust(room, pool, data.member, data.count);
            return;
        }

        if ( data.member != ItemType.TransmuteStack ) {
            // The slot is read before take removes the card. A TransmuteStack member outside stack
            // mode does nothing beyond the progress already counted.
            int exceptRank = pool.slotOf(data.member);
            Card item = pool.take(data.member, false, data.dirty);
            if ( item == null ) return;

            Rarity rarity = data.member.getCard().getRarity();
            Flag newCard = dispatchByRarity(room, pool, item, data.member, exceptRank, data.dirty);
            // The drop is logged under the member's rarity, and data.dirty is reused as the
            // rarity-rank flag.
            room.drops.add(rarity, newCard, data.dirty);
        }
    }
}
