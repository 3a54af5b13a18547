package ads;

/**
 * Stand-in for the ads helper package's AdListener (outside code that no registry serves): the
 * app only hands it to AdManager.init.
 */
public class AdListener {
}
