/*
 * One transaction entry in a shop commit, holding a product id with its data and signature
 * strings.
 */
package com.valdarix.ladder.entities;

public class CommitShopTransactionsRequestTransaction {
    public String productId;
    public String data;
    public String signature;
}
