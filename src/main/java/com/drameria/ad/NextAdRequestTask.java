/*
 * Runnable posted on nextAdHandler that first removes any queued copies of itself and then calls
 * owner.loadAd. Any exception is printed and dropped, so it does not propagate out of run.
 */
package com.drameria.ad;

final class NextAdRequestTask implements Runnable {

    final WanghaoJUHEView owner;

    NextAdRequestTask(WanghaoJUHEView juheView) {
        owner = juheView;
    }

    @Override
    public final void run() {
        try {
            System.out.println("Next ad start request...........");
            owner.nextAdHandler.removeCallbacks(this);
            owner.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
