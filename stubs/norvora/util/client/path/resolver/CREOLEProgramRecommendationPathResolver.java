// Stand-in for the application's program recommendation service.
package norvora.util.client.path.resolver;

/**
 * Stands in for the application's program recommendation service, which SmartPanelDataResolver
 * loads by name for paths <code>/smartpanel/data/creoleprogramrecommendation/...</code>. The
 * service cannot be had; like the advisor's stand-in, it answers what the path asks about: for the
 * path <code>CONTEXT[p1][p2]...</code> the JSON object
 * <code>{"context": "CONTEXT", "parameters": ["p1", "p2", ...]}</code>: the request as the service
 * would read it.
 */
public class CREOLEProgramRecommendationPathResolver extends AdvicePathResolver {
}
