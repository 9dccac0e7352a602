// Stand-in for the remote (ELK) log service, an outside service that can't be had here. The quiz
// results screen only holds it, so it has no members yet.
package appdata

class ElkLogger
