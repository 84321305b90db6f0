/*
 * Acts as a no-argument predicate that is true when the current thread's name contains "Firebase
 * Background Thread #". The constructor only passes function-reference metadata to
 * FunctionReferenceImpl.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FirebaseThreadNameCheck(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Boolean {
    override fun invoke(): Boolean {
        val threadName = ThreadNames.currentThreadName()
        return threadName.contains("Firebase Background Thread #")
    }
}
