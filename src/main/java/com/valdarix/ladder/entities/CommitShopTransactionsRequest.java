/*
 * Request body that sends a store name, key, app version and receipt, along with a list of
 * transactions for each product.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class CommitShopTransactionsRequest {
    public String store;
    public String key;
    public String appVersion;
    public String receipt;
    public List<CommitShopTransactionsRequestTransaction> transactions;
}
