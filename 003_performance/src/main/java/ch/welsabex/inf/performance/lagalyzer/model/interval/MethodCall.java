/*
 * Base for call intervals, carrying the called class path, class name and method name plus the
 * caller's class and method names, all filled in after construction through plain setters. getName
 * joins class and method with a dot, so a field that was never set appears as the text null, as in
 * null.foo.
 */
package ch.welsabex.inf.performance.lagalyzer.model.interval;

public abstract class MethodCall extends Interval {

    private String classPath;
    private String className;
    private String methodName;
    private String callerClassName;
    private String callerMethodName;

    public MethodCall(Interval parent) {
        super(parent);
    }

    /**
     * A null path throws NullPointerException here, because equals is invoked on the argument
     * itself.
     */
    public void setClassPath(String path) {
        // a class path reporting a failed lookup is stored as empty
        if (path.equals(
                "java.lang.NullPointerException ERROR OCCURRED AT: "
                + "ProtectionDomain().getCodeSource().getLocation().")) {

            this.classPath = "";
        } else {
            this.classPath = path;
        }
    }

    public String getClassPath() {
        // Stays null until setClassPath has been called.
        return this.classPath;
    }

    public void setClassName(String name) {
        this.className = name;
    }

    public String getClassName() {
        return this.className;
    }

    public void setMethodName(String name) {
        this.methodName = name;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setCallerClassName(String name) {
        this.callerClassName = name;
    }

    public String getCallerClassName() {
        return this.callerClassName;
    }

    public void setCallerMethodName(String name) {
        this.callerMethodName = name;
    }

    public String getCallerMethodName() {
        return this.callerMethodName;
    }

    @Override
    public String getName() {
        return getClassName() + "." + getMethodName();
    }
}
