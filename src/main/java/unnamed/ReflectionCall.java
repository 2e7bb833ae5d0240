/*
 * Subclasses Kotlin's FunctionReferenceImpl with two constructors that forward their arguments
 * unchanged.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReferenceImpl;

public class ReflectionCall extends FunctionReferenceImpl {
    /**
     * With no receiver argument, CallableReference.NO_RECEIVER is passed in its place.
     */
    public ReflectionCall(int callSiteArrayIndex, Class<?> receiverType, String selector, String methodTypeString, int flags) {
        super(callSiteArrayIndex, CallableReference.NO_RECEIVER, receiverType, selector, methodTypeString, flags);
    }

    /**
     * Bound form: the given receiver object is passed to the superclass as-is, in place of
     * NO_RECEIVER.
     */
    public ReflectionCall(int callSiteArrayIndex, Object receiver, Class<?> receiverType, String methodName, String methodType, int flags) {
        super(callSiteArrayIndex, receiver, receiverType, methodName, methodType, flags);
    }
}
