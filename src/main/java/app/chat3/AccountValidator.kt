/*
 * Rejects account strings that are null, empty, or exactly "0" or "-1"; any other string,
 * including blank ones, passes.
 */
package app.chat3

class AccountValidator {

    companion object {

        fun isValidAccount(account: String?): Boolean {
            if (account.isNullOrEmpty()) {
                return false
            }
            if (account == "0" || account == "-1") {
                return false
            }
            return true
        }
    }
}
