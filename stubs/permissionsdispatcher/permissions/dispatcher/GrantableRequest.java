// Stand-in for PermissionsDispatcher's GrantableRequest (permissions.dispatcher.GrantableRequest): a
// pending request whose action grant runs once the permission is given.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
