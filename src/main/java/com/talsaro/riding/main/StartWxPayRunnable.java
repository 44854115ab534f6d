/*
 * Holds the six payment arguments from GroupRunTab.startWxPay until the main thread runs it, then
 * passes them to the base startWxPay.
 */
package com.talsaro.riding.main;

class StartWxPayRunnable implements Runnable {

    final GroupRunTab owner;
    final String productId;
    final int price;
    final int distance;
    final String productName;
    final int index;
    final String weekRank;

    StartWxPayRunnable(GroupRunTab owner, String productId, int price, int distance, String productName, int index, String weekRank) {
        this.owner = owner;
        this.productId = productId;
        this.price = price;
        this.distance = distance;
        this.productName = productName;
        this.index = index;
        this.weekRank = weekRank;
    }

    @Override
    public void run() {
        // The order must match the base signature. price, distance and index are all int, so
        // swapping them would still compile and would send wrong values.
        this.owner.superStartWxPay(this.productId, this.price, this.distance, this.productName, this.index, this.weekRank);
    }
}
