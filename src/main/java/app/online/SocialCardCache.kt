/*
 * Disk cache for UserProfile social cards, stored in files with the social_card suffix.
 */
package app.online

import account.UserProfile

class SocialCardCache : UserProfileCache<UserProfile>(
    UserProfile::class.java,
    "social_card")
