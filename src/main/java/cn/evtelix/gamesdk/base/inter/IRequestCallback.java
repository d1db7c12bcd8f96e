package cn.evtelix.gamesdk.base.inter;

/**
 * Answers a channel's order id request; no channel here answers one.
 */
public interface IRequestCallback {
}
