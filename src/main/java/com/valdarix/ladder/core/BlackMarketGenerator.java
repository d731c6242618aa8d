/*
 * Creates one black market offer per weekend. The window runs from Friday 18:00 through Sunday in
 * the given time zone, and the offer is seeded by the Friday that starts it, so every call in one
 * window picks the same card from an unchanged pool.
 */
package com.valdarix.ladder.core;

import com.valdarix.game.Card;
import com.valdarix.ladder.entities.BlackMarketOffer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public final class BlackMarketGenerator
{
    private final CardPool cardPool;

    public BlackMarketGenerator(CardPool cardPool)
    {
        this.cardPool = cardPool;
    }

    public final BlackMarketOffer createOffer(TimeZone timezone)
    {
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance(timezone);
        today.setTime(new Date(now));
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        boolean isOpenDay = (dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY);
        // A Friday before 18:00 and any weekday from Monday to Thursday give no offer.
        boolean isOpenTime = isOpenDay || (dayOfWeek == Calendar.FRIDAY && today.get(Calendar.HOUR_OF_DAY) >= 18);

        if (isOpenTime) {
            List<Card> cards = cardPool.getEnabledCards();
            if (cards.isEmpty()) {
                return null;
            }
            // The seed is both the offer id and the Random seed, so the chosen card stays stable
            // only while the enabled card list keeps its size and order.
            final long seed = getOfferSeed(now, timezone);
            final Card card = cards.get(new Random(seed).nextInt(cards.size()));
            final BlackMarketOffer offer = new BlackMarketOffer();
            offer.setId(seed);
            offer.setCardType(card.getType());
            offer.setPrice(200);
            return offer;
        }
        return null;
    }

    private static long getOfferSeed(long timestamp, TimeZone tz)
    {
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTime(new Date(timestamp));
        // Steps back at most six days; if that crosses into the previous year, both the year and
        // the day of year come from that earlier Friday.
        while (Calendar.FRIDAY != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_WEEK, -1); //Go back to the most recent Friday
        }
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // Joins the year digits and the unpadded day-of-year digits, so a Friday on day 45 appends
        // "45" and a Friday on day 5 appends only "5".
        return Long.parseLong(year + "" + dayOfYear);
    }
}
