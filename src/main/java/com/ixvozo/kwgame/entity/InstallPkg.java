/*
 * Pairs a package name with an install time; both values can be changed after construction.
 */
package com.ixvozo.kwgame.entity;

public class InstallPkg {
    private String pkg;
    /**
     * Stored as given, with no unit or range check.
     */
    private long install_time;

    public InstallPkg(String pkg, long install_time) {
        this.pkg = pkg;
        this.install_time = install_time;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public long getInstall_time() {
        return install_time;
    }

    public void setInstall_time(long install_time) {
        this.install_time = install_time;
    }
}
