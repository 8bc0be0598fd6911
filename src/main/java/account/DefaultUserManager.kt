/*
 * UserManager with no overrides, the repository SessionHubImpl hands out.
 */
package account

object DefaultUserManager : UserManager()
