/*
 * Empty role description passed to the IRole reporting methods.
 */
package cn.evtelix.gamesdk.base.entity;

public class GameRoleInfo {
}
