/*
 * Declares how to derive a primary and a secondary label from a LabeledItem.
 */
package unnamed;

public interface LabelProvider {

    String getPrimaryLabel(LabeledItem item);

    String getSecondaryLabel(LabeledItem item);
}
