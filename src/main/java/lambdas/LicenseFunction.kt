/*
 * Maps each screen state through the licence repository while a redemption is pending.
 */
package lambdas

import io.reactivex.rxjava3.functions.Function
import licensestate.LicenseCodeResult
import licensestate.LicenseCodeState
import licensing.LicenseRepository

/**
 * The licence screen's state mapping (kind 11): a state waiting on its code (LOADING) becomes the
 * state with the repository's answer; any other state passes unchanged.
 */
class LicenseFunction(private val kind: Int, private val repository: LicenseRepository) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        // Any value that is not a LicenseCodeState throws ClassCastException here.
        val state = value as LicenseCodeState
        if (state.status != LicenseCodeResult.LOADING) return state
        // The redeem call runs on the calling thread. Its result replaces LOADING, so the next
        // pass returns the state unchanged.
        return state.copy(status = repository.redeem(state.user.email, state.firstName, state.lastName, state.licenseCode))
    }
}
