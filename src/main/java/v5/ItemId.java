package v5;

import java.io.Serializable;

/**
 * The item id object of a magazine; nothing reads its members.
 */
public class ItemId implements Serializable {
}
