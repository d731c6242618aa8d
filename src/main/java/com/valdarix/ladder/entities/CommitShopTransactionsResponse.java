/*
 * Response that lists the product ids reported back as verified after a shop commit.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class CommitShopTransactionsResponse {
    public List<String> verifiedProductIds;
}
