// Stand-in for the game SDK's signed-in account.
package com.ellelix.zcgamesdk.model;

public class SubAccount {
    private final String id;

    public SubAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
