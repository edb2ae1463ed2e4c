package com.solvano.adlib.common;

/**
 * The reward a user earned from a rewarded ad: its type and amount as the ad network names them.
 * The Facebook rewarded video carries none, so its listener gets null.
 */
public class RewardItem2 {
    public String type;
    public int amount;

    public RewardItem2(String type, int amount)
    {
        this.type = type;
        this.amount = amount;
    }
}
