package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony video ad: it plays nothing, it only prints that it was shown.
 */
public class AdColonyVideoAd {

    public void show() {
        System.out.println("AdColony stand-in: show video ad");
    }
}
