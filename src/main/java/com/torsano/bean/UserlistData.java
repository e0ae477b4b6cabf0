/*
 * Serializable record of one remembered login, holding a phone flag, username and password.
 * Equality and hashing use only the username.
 */
package com.torsano.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class UserlistData implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isPhone;
    public String username;
    public String password;


    public UserlistData() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two entries with the same username but a different password or isPhone are equal. List
        // contains or remove on the history list therefore matches by username alone.
        return obj instanceof UserlistData && Objects.equals(((UserlistData) obj).username, this.username);
    }

    @Override
    public int hashCode() {
        // Hashes the username alone, which keeps hashCode consistent with equals.
        return Objects.hash(username);
    }

    @Override
    public String toString() {
        return "UserlistData{" +
                "isPhone=" + isPhone +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    public UserlistData(boolean isPhone, String username, String password) {
        this.isPhone = isPhone;
        this.username = username;
        this.password = password;
    }
}
