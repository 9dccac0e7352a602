package usecases

import mappers.SwitchExamMapper
import versionselection.VersionMapper

/** The mappers the switch exam screen builds its tabs with. */
class UseCases(@JvmField val switchMapper: SwitchExamMapper, @JvmField val versionMapper: VersionMapper)
