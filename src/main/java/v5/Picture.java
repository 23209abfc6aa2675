package v5;

import java.io.Serializable;

/**
 * The picture object of a subscribed article; nothing reads its members.
 */
public class Picture implements Serializable {
}
