/*
 * Wraps a completion function as a (Boolean) -> Unit class and passes the result on unchanged.
 */
package app.sdk

class InitCallback(val completion: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        completion(success)
    }
}
