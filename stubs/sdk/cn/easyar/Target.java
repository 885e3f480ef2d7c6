/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): a recognisable image target: its id in this run and the meta text it was uploaded with.
 */
package cn.easyar;

public class Target {

    private final int runtimeID;
    private final String meta;

    public Target(int runtimeID, String meta) {
        this.runtimeID = runtimeID;
        this.meta = meta;
    }

    public int runtimeID() {
        return runtimeID;
    }

    public String meta() {
        return meta;
    }
}
