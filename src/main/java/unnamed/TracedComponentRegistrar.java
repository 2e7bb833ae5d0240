/*
 * Rewrites a registrar's component list, keeping its order. Each component that has a name builds
 * its instance between a FirebaseTrace push and pop labelled with that name. Unnamed components
 * pass through unchanged.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component of a {@link ComponentRegistrar}
 * in a trace.
 */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
  public static Object traceCreate(String traceName, Component component, ComponentContainer container) {
    try {
      // Add a trace using the component's name as the trace name.
      FirebaseTrace.pushTrace(traceName);
      return component.getFactory().create(container);
    } finally {
      // Runs in finally, so the trace is popped even when the factory throws, keeping pushes and
      // pops paired.
      FirebaseTrace.popTrace();
    }
  }

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> component_list = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      final String traceName = component.getName();
      if (traceName != null) {
        // The lambda captures this final copy, because the loop variable is reassigned on the next
        // line and so cannot be captured.
        final Component<?> original = component;
        // The unchecked cast to Component<Object> lets withFactory accept a factory that returns
        // Object.
        component = ((Component<Object>) component).withFactory(container -> traceCreate(traceName, original, container));
      }
      component_list.add(component);
    }
    return component_list;
  }
}
