// Stand-in for the game SDK's role report.
package com.ellelix.zcgamesdk.model;

public class GameRoleInfo {
    private String game_name, zone, zone_id, role, role_id, role_level, balance;

    public void setGame_name(String game_name) { this.game_name = game_name; }
    public void setZone(String zone) { this.zone = zone; }
    public void setZone_id(String zone_id) { this.zone_id = zone_id; }
    public void setRole(String role) { this.role = role; }
    public void setRole_id(String role_id) { this.role_id = role_id; }
    public void setRole_level(String role_level) { this.role_level = role_level; }
    public void setBalance(String balance) { this.balance = balance; }

    @Override
    public String toString() {
        return "game=" + game_name + " zone=" + zone + "/" + zone_id + " role=" + role + "/" + role_id
                + " level=" + role_level + " balance=" + balance;
    }
}
