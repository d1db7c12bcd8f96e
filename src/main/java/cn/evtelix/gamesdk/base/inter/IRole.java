/*
 * Role events the game reports: creation, login and level-up, each with a GameRoleInfo.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

public interface IRole {
    void roleCreate(Activity activity, GameRoleInfo info);

    void roleLogin(Activity activity, GameRoleInfo info);

    void roleUpgrade(Activity activity, GameRoleInfo info);
}
