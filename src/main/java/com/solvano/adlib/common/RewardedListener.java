package com.solvano.adlib.common;

/**
 * Callbacks come from the ad SDK after load returns, not during the loader call. In the Facebook
 * implementation, onDisplayed fires from impression logging, onRewarded always receives a null
 * reward item, and onFailed gets the SDK message with a fixed prefix. Listeners must accept a null
 * rewardItem and may be called with no display event beforehand.
 */
public interface RewardedListener {

        /**
         * A method that is called when the ad is loaded and ready to be shown.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         */
        void onLoaded(RewardedAdBase rewardedAd);

        /**
         * A method that is called when the ad failed to load.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         * @param adError is the encountered error
         */
        void onFailed(RewardedAdBase rewardedAd, String adError);

        /**
         * A method that is called when the user completes the ad and gets the reward.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         * @param rewardItem is the reward that the user need to be rewarded
         */
        void onRewarded(RewardedAdBase rewardedAd, RewardItem2 rewardItem);

        /**
         * A method that is called when the ad is displayed.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         */
        void onDisplayed(RewardedAdBase rewardedAd);

        /**
         * A method that is called when an ad is closed from the screen.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         */
        void onClosed(RewardedAdBase rewardedAd);

        /**
         * A method that is called when an ad is clicked.
         *
         * @param rewardedAd is the {@link RewardedAdBase} instance on which the {@link
         *     RewardedListener} is set
         */
        void onClicked(RewardedAdBase rewardedAd);
}
