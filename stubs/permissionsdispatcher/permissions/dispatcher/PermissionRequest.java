// Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher.PermissionRequest):
// a permission request held back while its rationale is shown; proceed makes it.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();
}
