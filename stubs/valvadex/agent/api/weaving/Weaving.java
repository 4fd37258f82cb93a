// Stand-in for the agent's mark of a weaving template.
package valvadex.agent.api.weaving;

public @interface Weaving {
}
