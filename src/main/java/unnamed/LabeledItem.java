package unnamed;

/**
 * An item that a {@link LabelProvider} can describe with a primary and a secondary label.
 */
public interface LabeledItem {
}
