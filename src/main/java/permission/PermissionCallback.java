package permission;

/**
 * Told once the permissions a screen asked for are settled: true when all were granted.
 */
public interface PermissionCallback {

    void onResult(boolean granted);
}
