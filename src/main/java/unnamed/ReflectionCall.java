package unnamed;

public class ReflectionCall extends FunctionRef {
    /**
     * With no receiver argument, CallableRef.NO_RECEIVER is passed in its place.
     */
    public ReflectionCall(int callSiteArrayIndex, Class<?> receiverType, String selector, String methodTypeString, int flags) {
        super(callSiteArrayIndex, CallableRef.NO_RECEIVER, receiverType, selector, methodTypeString, flags);
    }

    public ReflectionCall(int callSiteArrayIndex, Object receiver, Class<?> receiverType, String methodName, String methodType, int flags) {
        super(callSiteArrayIndex, receiver, receiverType, methodName, methodType, flags);
    }
}
