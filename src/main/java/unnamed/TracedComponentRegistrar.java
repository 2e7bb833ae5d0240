package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component of a {@link ComponentRegistrar}
 * in a trace.
 */
public class TracedComponentRegistrar implements RegistrarProcessor {
  /**
   * Runs the component's factory inside a trace named traceName. The finally pops even when the
   * factory throws, so pushes and pops stay paired.
   */
  public static Object traceCreate(String traceName, RegisteredComponent component, DependencyContainer container) {
    try {
      // Add a trace using the component's name as the trace name.
      TraceHelper.push(traceName);
      return component.getFactory().create(container);
    } finally {
      TraceHelper.pop();
    }
  }

  @Override
  public List<RegisteredComponent<?>> buildComponents(ComponentRegistrar registrar) {
    List<RegisteredComponent<?>> component_list = new ArrayList<>();
    for (RegisteredComponent<?> component : registrar.getComponents()) {
      final String traceName = component.getName();
      // Components without a name keep their original factory untraced.
      if (traceName != null) {
        // The loop variable is reassigned below, so the lambda captures this fixed copy.
        final RegisteredComponent<?> original = component;
        component = component.withFactory(container -> traceCreate(traceName, original, container));
      }
      component_list.add(component);
    }
    return component_list;
  }
}
