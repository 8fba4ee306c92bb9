/*
 * Marker type with no fields or methods; it only implements Serializable.
 */
package app.gallery;

import java.io.Serializable;

public class SerializableHolder implements Serializable {
}
