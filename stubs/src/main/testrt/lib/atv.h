/* Stands in for the test tool's target deployment package runtime (the tool's own, held by no part):
 * the C that the test suite's templates generate (261's templates/TestSuite, templates/TestCase)
 * calls it to write the run's results file (.rio) the way 261's RioReader and RioPostPro read it:
 * "I5 call" opens a test case call (its index in the suite's TDC) and "I4 1" its one iteration,
 * "I7 block C" a check block, and "I1"/"I0 variable obtained expected" a check that passed or failed,
 * numbers in inverted hexadecimal (least significant digit first), other values after a comma.
 * Beside it, the run's trace (.tdf) as 269's TDF reader reads it against the
 * definition blocks of the suite's and test cases' .tsf files (templates/Tsf, each block's id the
 * file key of its test resource): the suite's instance, each test case call a message from the suite
 * to a new instance of the test case, and each check a message "passed" or "failed" on it. */
#include <stdio.h>

static FILE *_atv_rio;
static FILE *_atv_tdf;
static int _atv_instance = 1;

static void _atv_open(const char *file, const char *tdf, long suite)
{
	_atv_rio = fopen(file, "w");
	_atv_tdf = fopen(tdf, "w");
	fprintf(_atv_tdf, "SF 1 %ld\nNI 1 1\n", suite);
}

static int _atv_close(void)
{
	fclose(_atv_tdf);
	return _atv_rio != NULL && fclose(_atv_rio) == 0 ? 0 : 1;
}

static void _atv_put(long long value)
{
	unsigned long long v = value < 0 ? -(unsigned long long)value : (unsigned long long)value;
	fputs(value < 0 ? " -" : " ", _atv_rio);
	do {
		fputc("0123456789ABCDEF"[v % 16], _atv_rio);
		v /= 16;
	} while (v != 0);
}

static void _atv_test_case(int call, long testcase)
{
	fputs("I5", _atv_rio);
	_atv_put(call);
	fputs("\nI4 1\n", _atv_rio);
	_atv_instance++;
	fprintf(_atv_tdf, "SF 1 %ld\nMC %d 2 1\nME 2 %d %d\nNI 1 %d\n", testcase, _atv_instance, _atv_instance, _atv_instance, _atv_instance);
}

static void _atv_check_block(int block)
{
	fputs("I7", _atv_rio);
	_atv_put(block);
	fputs(" C\n", _atv_rio);
}

/* comparators as the test case's TDC keeps them: 1 ==, 2 !=, 3 >, 4 >=, 5 <, 6 <=, 0 no check */
static int _atv_passes(int comparator, int order)
{
	switch (comparator) {
	case 1: return order == 0;
	case 2: return order != 0;
	case 3: return order > 0;
	case 4: return order >= 0;
	case 5: return order < 0;
	case 6: return order <= 0;
	default: return 1;
	}
}

/* the check's verdict in the trace: a message on the test case call's instance */
static int _atv_verdict(int passed)
{
	fprintf(_atv_tdf, "ME %d %d\n", passed ? 3 : 4, _atv_instance);
	return passed;
}

static void _atv_check_integer(int variable, int comparator, long long obtained, long long expected)
{
	fputs(_atv_verdict(_atv_passes(comparator, (obtained > expected) - (obtained < expected))) ? "I1" : "I0", _atv_rio);
	_atv_put(variable);
	_atv_put(obtained);
	_atv_put(expected);
	fputc('\n', _atv_rio);
}

static void _atv_check_double(int variable, int comparator, double obtained, double expected)
{
	fputs(_atv_verdict(_atv_passes(comparator, (obtained > expected) - (obtained < expected))) ? "I1" : "I0", _atv_rio);
	_atv_put(variable);
	fprintf(_atv_rio, " ,%.17g ,%.17g\n", obtained, expected);
}

#define _atv_check_unsigned _atv_check_integer
#define _atv_check_char _atv_check_integer
#define _atv_check_bool _atv_check_integer
#define _atv_check_float _atv_check_double
