package com.google.ads;

/**
 * Stand-in for the ad SDK's ad listener, which ArticleView implements. The stand-in shows no ad,
 * so it calls nothing on it.
 */
public interface c_2 {
}
