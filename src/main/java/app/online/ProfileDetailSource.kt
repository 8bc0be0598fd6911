/*
 * Specialises UserProfileCache for UserProfileDetail, passing its class and the name
 * "profile_detail".
 */
package app.online

import app.model.UserProfileDetail

class ProfileDetailSource : UserProfileCache<UserProfileDetail>(UserProfileDetail::class.java, "profile_detail")
