// Stand-in for the ad-mediation core's mediation types: the core's own waterfall, or AppLovin MAX.
package adn;

public enum AdnType {
    GROMORE, MAX
}
